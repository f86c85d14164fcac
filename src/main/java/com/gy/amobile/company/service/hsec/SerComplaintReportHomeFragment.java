/*
 * Search-and-filter screen shared by complaint and report handling, switched by isComplaint. Two
 * status checkboxes write codes into statusStrArray, and a radio group writes a time-range code
 * into timeScope. The query button packs both codes, with isComplaint, into a Bundle for
 * SerComplaintReportListActivity. The search icon sends the typed order or item id to
 * SerComplaintReportSearchActivity. setIsComplaint has to be called before initWidget, because the
 * hint and titles are set only there.
 */
package com.gy.amobile.company.service.hsec;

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
import com.gy.amobile.company.hsec.EcHomeActivity;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

public class SerComplaintReportHomeFragment extends HSBaseFragment implements
        CompoundButton.OnCheckedChangeListener{

    /**
     * Only the views marked click = true (back, search icon and query) are the ones widgetClick
     * handles.
     */
    @BindView(id = R.id.hsec_shop_wait_for_settled, click = false)
    private CheckBox cbWaitForSettled;

    @BindView(id = R.id.hsec_shop_customer_service_process, click = false)
    private CheckBox cbCustomerServiceProcess;

    @BindView(id = R.id.hsec_shop_completed, click = false)
    private CheckBox cbCompleted;

    @BindView(id = R.id.hsec_shop_order_edittext, click = false)
    private EditText etSearch;

    @BindView(id = R.id.hsec_shop_order_search, click = true)
    private ImageView ivSearch;

    @BindView(id = R.id.hsec_shop_today, click = false)
    private RadioButton rbToday;

    @BindView(id = R.id.hsec_shop_last_three_days, click = false)
    private RadioButton rbLastThreeDays;

    @BindView(id = R.id.hsec_shop_last_week, click = false)
    private RadioButton rbLastWeek;

    @BindView(id = R.id.hsec_shop_last_month, click = false)
    private RadioButton rbLastMonth;

    @BindView(id = R.id.btn_left, click = true)
    private TextView btnLeft;

    @BindView(id = R.id.check, click = true)
    private Button btnQuery;
    
    @BindView(id = R.id.radiogroup, click = false)
    private RadioGroup radioGroup;
    
    @BindView(id = R.id.tv_title, click = false)
    private TextView tv_title;
    
    @BindView(id = R.id.tv_state, click = false)
    private TextView tv_state;
    
    /**
     * Time-range code for the list screen: 1 today, 2 last three days, 3 last week, 4 last month;
     * it starts at 2 and keeps that value until the radio group reports a change.
     */
    private String timeScope = "2";
    
    /**
     * Slot 0 holds "1" while the not-dealt box is checked and slot 1 holds "2" while the dealt box
     * is checked; unchecking stores an empty string.
     */
    private String[] statusStrArray = new String[2];
    
    public final static int ALL = 0;
    /** 未完结订单 */
    public final static int NO_FINISH = 1;
    public final static int REFUND_FINISHED = 2;
    private boolean isComplaint=false;
    
    @SuppressLint("NewApi")
    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.service_hsec_shop_home,
                null);
        return view;
    }
    
    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // The shared layout has three status boxes; this screen hides the middle one and relabels
        // the other two as not dealt and dealt.
        cbCustomerServiceProcess.setVisibility(View.GONE);
        cbWaitForSettled.setText(R.string.not_deal);
        cbCompleted.setText(R.string.deal);
        etSearch.setHint(isComplaint?"请输入订单号":"请输入商品ID");
        tv_title.setText(isComplaint?"投诉":"举报");
        tv_state.setText(isComplaint?"投诉类别":"举报类别");
        cbCompleted.setOnCheckedChangeListener(this);
        cbWaitForSettled.setOnCheckedChangeListener(this);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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

    public void setIsComplaint(boolean isComplaint){
        this.isComplaint=isComplaint;
    }
    
    @SuppressLint("NewApi")
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.btn_left:
            // Back swaps in EcHomeActivity through the static MainActivity.instance, which must be
            // set while this screen is shown.
            HSBaseFragment fragMain = new EcHomeActivity();
            MainActivity.instance.changeFragment(fragMain);
            break;
        case R.id.hsec_shop_order_search:
            String orderId = etSearch.getText().toString();
            System.out.println("orderId:::"+orderId);
            // An empty field only shows a toast and stays on this screen; the toast matches the
            // hint for the current mode.
            if (StringUtils.isEmpty(orderId)) {
                ViewInject.toast(getActivity(), isComplaint?"请输入订单号":"请输入商品ID");
                return;
            }
            Intent intent = new Intent(getActivity(),
                    SerComplaintReportSearchActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("isComplaint", isComplaint);
            startActivity(intent);
            // The field is cleared after launching, so coming back shows an empty search box.
            etSearch.setText("");
            break;
        case R.id.check:
            Intent intent1 = new Intent(getActivity(),
                    SerComplaintReportListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isComplaint", isComplaint);
            bundle.putString("orderStatusStr", getStatusText());
            bundle.putString("timeScope", timeScope);
            intent1.putExtras(bundle);
            startActivity(intent1);
            break;
        
        }
    }
    
    /**
     * Joins the non-empty status codes with commas. Example: with slot 0 "" and slot 1 "2", the
     * text becomes "2," and then "2"; with "1" and "2" it becomes "1,2" and then "0".
     */
    private String getStatusText(){
        String text="";
        for (int i = 0; i < statusStrArray.length; i++) {
            if (!StringUtils.isEmpty(statusStrArray[i])) {
                text+=statusStrArray[i]+",";
            }
        }
        if (!StringUtils.isEmpty(text)) {
            // Drops the trailing comma the loop leaves after the last code.
            text=text.substring(0,text.length()-1);
            // Both statuses selected is sent as the single code "0" rather than a list.
            if ("1,2".equals(text)) {
                text = "0";
            }
        }
        return text;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking writes an empty string, so getStatusText skips that slot.
        switch (buttonView.getId()) {
        case R.id.hsec_shop_wait_for_settled:
            if (isChecked) {
                statusStrArray[0] = "1";
            } else {
                statusStrArray[0] = "";
            }
            break;
        case R.id.hsec_shop_completed:
            
            if (isChecked) {
                statusStrArray[1] = "2";
            } else {
                statusStrArray[1] = "";
            }
            break;

        }
    }
    
}
