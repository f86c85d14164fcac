/*
 * Fragment screen for after-sales appeals that either queries a list by time range and status, or
 * opens one order by its typed number. The radio group listener stores a code in timeScope, and
 * the two visible checkboxes write fixed codes into the slots of statusStrArray. Both are read
 * only when the query button is clicked, where getStatusText joins the status slots into one
 * comma-separated string. The order search path ignores these filters and passes only the typed
 * id. initWidget must run before any click, since it installs the listeners that fill this state.
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gy.amobile.company.MainActivity;
import com.gy.amobile.company.R;
import com.gy.amobile.company.service.hsec.ServerOrderQueryResult;
import com.gy.amobile.company.service.hsec.ServiceOrderListActivity;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * 售后申诉
 */
public class SalesSerActivity extends HSBaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Codes that the two status checkboxes write into slot 0 and slot 1, later sent as parts of
     * orderStatusStr.
     */
    public static final String REFUNDING = "0";
    public static final String REFUND_FINISHED = "1";

    @BindView(id = R.id.hsec_shop_today, click = false)
    private RadioButton rbToday;
    @BindView(id = R.id.hsec_shop_last_three_days, click = false)
    private RadioButton rbLastThreeDays;
    @BindView(id = R.id.hsec_shop_last_week, click = false)
    private RadioButton rbLastWeek;
    @BindView(id = R.id.hsec_shop_last_month, click = false)
    private RadioButton rbLastMonth;
    @BindView(id = R.id.radiogroup)
    private RadioGroup radioGroup;
    @BindView(id = R.id.hsec_shop_customer_service_process)
    private CheckBox cbCustomerServiceProcess;
    @BindView(id = R.id.hsec_shop_wait_for_settled)
    private CheckBox cbWaitForSettled;
    @BindView(id = R.id.hsec_shop_completed)
    private CheckBox cbCompleted;

    @BindView(id = R.id.hsec_shop_order_edittext, click = false)
    private EditText etSearch;
    @BindView(id = R.id.hsec_shop_order_search, click = true)
    private ImageView ivSearch;
    @BindView(id = R.id.check, click = true)
    private Button btnQuery;

    @BindView(id = R.id.tv_title, click = false)
    private TextView tv_title;
    @BindView(id = R.id.btn_left, click = true)
    private TextView btnLeft;
    @BindView(id = R.id.tv_state, click = false)
    private TextView tv_state;

    /**
     * Time-range code sent with a query. It starts at "2", the same value the last-three-days
     * button sets, and changes only through the radio group listener.
     */
    private String timeScope = "2";
    /**
     * Slot 0 belongs to the wait checkbox and slot 1 to the completed checkbox. Each holds its
     * code while checked and "" after unchecking, and stays null until its box first changes.
     */
    private String[] statusStrArray = new String[2];

    @Override
    @SuppressLint("NewApi")
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.service_hsec_shop_home, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        tv_title.setText("售后申诉");
        // The customer-service checkbox is hidden and gets no listener, so only two status codes
        // can be chosen.
        cbCustomerServiceProcess.setVisibility(View.GONE);
        cbWaitForSettled.setText(R.string.wait_deal);
        cbCompleted.setText(R.string.deal);
        tv_state.setText("售后申诉类别");
        // A box's state is recorded only when it changes after this point, because registering a
        // listener does not report the current state.
        this.cbCompleted.setOnCheckedChangeListener(this);
        this.cbWaitForSettled.setOnCheckedChangeListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each time button maps to one code from "1" to "4"; any other id leaves timeScope
                // unchanged.
                switch (checkedId) {
                case R.id.hsec_shop_today:
                    timeScope = "1";
                    break;
                case R.id.hsec_shop_last_three_days:
                    timeScope = "2";
                    break;
                case R.id.hsec_shop_last_week:
                    timeScope = "3";
                    break;
                case R.id.hsec_shop_last_month:
                    timeScope = "4";
                    break;
                }
            }
        });
    }

    @SuppressLint("NewApi")
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent;
        switch (v.getId()) {
        case R.id.btn_left:
            // Back replaces this fragment in the shared MainActivity instance with a new
            // EcHomeActivity fragment, rather than finishing an activity.
            HSBaseFragment fragMain = new EcHomeActivity();
            MainActivity.instance.changeFragment(fragMain);
            break;
        case R.id.hsec_shop_order_search:
            String orderId = etSearch.getText().toString();
            System.out.println("orderId:::" + orderId);
            // An empty order number only shows a toast. Otherwise the result screen opens with
            // isSales true, and the field is cleared so the next search starts empty.
            if (StringUtils.isEmpty(orderId)) {
                ViewInject.toast(getActivity(), "请输入订单号");
            } else {
                Intent intentDetail = new Intent(getActivity(), ServerOrderQueryResult.class);
                intentDetail.putExtra("orderId", orderId);
                intentDetail.putExtra("isSales", true);
                startActivity(intentDetail);
                etSearch.setText("");
            }
            break;
        case R.id.check: // 查询

            // The list screen gets isSales, the joined status codes and the current timeScope.
            // With both boxes checked and the week button chosen, that is orderStatusStr "0,1" and
            // timeScope "3".
            intent = new Intent(getActivity(), ServiceOrderListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isSales", true);
            bundle.putString("orderStatusStr", getStatusText());// 退款状态
            bundle.putString("timeScope", timeScope);// 时间范围
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        }
    }

    /**
     * Joins the non-empty slots in index order with commas, then drops the trailing comma. Only
     * completed checked gives "1"; none checked gives "".
     */
    private String getStatusText() {
        String text = "";
        for (int i = 0; i < statusStrArray.length; i++) {
            if (!StringUtils.isEmpty(statusStrArray[i])) {
                text += statusStrArray[i] + ",";
            }
        }
        if (!StringUtils.isEmpty(text)) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each registered checkbox sets or clears its own slot, so the order of codes in the query
        // string follows the slot index, not the click order.
        switch (buttonView.getId()) {
        case R.id.hsec_shop_wait_for_settled:

            if (isChecked) {
                statusStrArray[0] = REFUNDING;
            } else {
                statusStrArray[0] = "";
            }
            break;

        case R.id.hsec_shop_completed:
            if (isChecked) {
                statusStrArray[1] = REFUND_FINISHED;
            } else {
                statusStrArray[1] = "";
            }
            break;
        }
    }
}
