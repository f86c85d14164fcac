/*
 * Second step of the stop-activity application. initData reads resType from the stored user info.
 * When resType is "B", the table gets five extra bank rows, and row 2 opens BankBindChooseActivity
 * for a result; the "bank" extra it returns is written back into row 2. Submit shows a success
 * dialog built from a tips layout, and this class sends no request.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.account.BankBindChooseActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/** 申请终止活动-进入提示申请流程 */
public class SerStopActivitiesApplyCheckActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    private String[] bankTypes;
    @BindView(id = R.id.hs_tableview, click = true)
    private HSTableView hsTableView;

    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;
    /**
     * Stays empty when the user info has no base info. Empty or any value other than "B" keeps the
     * table at its two amount rows.
     */
    private String resType = "";
    private ApplicationHelper appHelper = ApplicationHelper.getInstance();

    /**
     * 1.申请终止活动-进入提示申请流程 初始化界面
     */
    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_stop_check_activity);
    }

    @Override
    protected void initData() {
        super.initData();
        // The stored user info is used without a null test, so it must already be saved when this
        // page opens.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        if (userinfo.getBaseInfo() != null) {
            resType = userinfo.getBaseInfo().getResType();
        }
        bankTypes = getResources().getStringArray(R.array.hsxt_information_bank);

    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.stop_activity_apply));
        hsTableView.addTableItem(
                0,
                getResources().getString(R.string.point_prepay_account_remainder_amount),
                "",
                R.color.red2, true);
        hsTableView.addTableItem(
                1,
                getResources().getString(R.string.bank_fees_deducted),
                "", R.color.red2, true);
        // Rows 2 to 6 depend on the same resType test that is repeated after commit.
        if (!StringUtils.isEmpty(resType) && resType.equals("B")) {
            hsTableView.addTableItem(
                    2,
                    getResources().getString(R.string.bank_number),
                    getResources().getString(R.string.choose_bank_account_binding),
                    R.color.hint_font_color, false, R.drawable.next, true);
            hsTableView.addTableItem(
                    3,
                    getResources().getString(R.string.account_name),
                    "",
                    R.color.content_font_color, true);
            hsTableView.addTableItem(
                    4,
                    getResources().getString(R.string.bank),
                    "", R.color.content_font_color, true);
            hsTableView.addTableItem(
                    5,
                    getResources().getString(R.string.deposit_area),
                    "", R.color.content_font_color, true);
            hsTableView.addTableItem(
                    6,
                    getResources().getString(R.string.mcard_pay_currency),
                    "", R.color.red2, true);
        }
        hsTableView.commit();
        // The click listener is attached after commit, under the same test as the rows it belongs
        // to. So row 2 gets a listener only when that row was added.
        if (!StringUtils.isEmpty(resType) && resType.equals("B")) {
            hsTableView.setClickListener(2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(aty, BankBindChooseActivity.class);
                    // The request code is 0. onActivityResult does not check it and switches on
                    // the result code only.
                    startActivityForResult(intent, 0);
                }
            });
        }

    }

    protected void showSuccessDialog() {
        // 申请业务申请终止活动成功
        HSDialog dialog = new HSDialog(aty).buildSpecial();
        dialog.setTitle(getResources().getString(R.string.sumbit_apply_success));
        View v = View.inflate(aty, R.layout.hsxt_business_stop_activity_tips, null);
        // A color int of 0 is fully transparent, so the inflated tips view shows the dialog's own
        // background.
        v.setBackgroundColor(0);

        float marginLeft = getResources().getDimension(R.dimen.table_title_margin_left);
        float marginTop = getResources().getDimension(R.dimen._5dp);
        // The dimensions are read in pixels and used directly as padding. The left margin is
        // reused for the right and bottom padding.
        int left = (int) marginLeft;
        // The int casts drop the fraction; a dimension of 30.6 pixels, for example, becomes 30.
        int top = (int) marginTop;
        v.setPadding(left, top, left, left);
        dialog.addMessageView(v);
        dialog.setLineAttribute();
        dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
        dialog.show();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // 显示申请终止活动申请己提交
                showSuccessDialog();
                break;
            default:
                break;
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                // Row 2 changes only when the chooser returns RESULT_OK with a non-null "bank"
                // extra. Cancelling leaves the prompt text and its hint color in place.
                String bank = data.getStringExtra("bank");
                if (bank != null) {
                    hsTableView.setText(R.id.tv_middle, 2, bank);
                    // Switching from the hint color to the content color shows that the row now
                    // holds a chosen account rather than the prompt.
                    hsTableView.setTextColor(R.id.tv_middle, 2, R.color.content_font_color);
                }
                break;
            default:
                break;
        }
    }
}
