/*
 * Confirmation step for paying the system annual-use fee. initData takes the SystemAnnualFee that
 * the previous screen put in the extras. initWidget reuses the same layout, hides the bottom
 * table, adds a trade-password row and fills the values from saf. Submit checks the password, then
 * posts the payment with the fee amount, and the server's result code chooses between a success
 * dialog that closes the screen and a failure dialog.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.SystemAnnualFee;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * @Description:缴纳系统使用费下一步--确认支付
 */
public class SerCashPaymentNextActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tableView)
    private UITableView uiTableView;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    @BindView(id = R.id.hsTableView_bottom)
    private HSTableView hsTableView_bottom;
    /**
     * Fee record handed over by SerCashPaymentActivity; its annual-use fee is the amount sent with
     * the payment.
     */
    private SystemAnnualFee saf;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_cash_payment);
    }

    @Override
    protected void initData() {
        super.initData();
        // Reads the record from the same extras key that the previous screen wrote.
        saf = (SystemAnnualFee) getIntent().getExtras().getSerializable("SystemAnnualFee");

    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        // The layout is shared with the first screen, and the payment-method table is not used at
        // this step.
        hsTableView_bottom.setVisibility(View.GONE);
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);
        titleBar.setTitleText(this.getResources().getString(R.string.pay_system_fee_confirm));
        btSubmit.setText(this.getResources().getString(R.string.pay_confirm));// 确认支付
        uiTableView.addBasicItem(R.drawable.img_sale,
                this.getResources().getString(R.string.operating_income_account_balance), null,
                "");

        uiTableView.commit();// 显示列表界面
        uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
        uiTableView.setupChevronImageViewGone();

        hsTableView.addTableItem(0, this.getResources().getString(R.string.system_use_fee), "",
                R.color.red, true);
        hsTableView.addTableItem(1, this.getResources().getString(R.string.pay_fee_amount), "",
                R.color.red, true);
        hsTableView.addTableItem(2, this.getResources().getString(R.string.pay_fee_valid), "",
                R.color.red, true);
        hsTableView.addTableItem(3, this.getResources().getString(R.string.settlement_currency), "",
                R.color.red, true);
        hsTableView.addTableItem(4, this.getResources().getString(R.string.annual_fee_valid), "",
                R.color.red, true);
        // Row 5 is an editable password field, and getSystemUseAnnualFee reads its text back by
        // index 5.
        hsTableView.addTableItem(5, -1, this.getResources().getString(R.string.trade_pwd),
                this.getResources().getString(R.string.input_trade_pwd), true,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, 20);

        hsTableView.commit();
        hsTableView.setTextViewWidth(R.id.tv_left, 260);
        // The rows stay empty when no record was passed in.
        if (null != saf && !saf.equals("")) {
            refreshView();
        }

    }

    /**
     * Indexes 0 to 4 follow the order used in initWidget. Rows 0 and 1 both show the annual-use
     * fee, and rows 2 and 4 both show the payment interval.
     */
    private void refreshView() {
        uiTableView.setText(0, R.id.itemCount, saf.getCash());
        hsTableView.setText(R.id.tv_right, 0, saf.getSystemAnnualUseFee());
        hsTableView.setText(R.id.tv_right, 1, saf.getSystemAnnualUseFee());
        hsTableView.setText(R.id.tv_right, 2, saf.getPaymentAnnualFeeInterval());
        hsTableView.setText(R.id.tv_right, 3, saf.getCurrencyName());
        hsTableView.setText(R.id.tv_right, 4, saf.getPaymentAnnualFeeInterval());

    }

    @SuppressLint("NewApi")
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // This call sends the payment itself rather than a query.
                getSystemUseAnnualFee();
                break;
        }
    }

    /**
     * Nothing is sent without a stored employee account, and the password must be non-empty and
     * exactly 8 characters long. For example, a 6-character entry shows a toast and returns before
     * any request is made.
     */
    private void getSystemUseAnnualFee() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

        EmployeeAccount employeeAct = null;
        if (null != userinfo) {
            employeeAct = userinfo.getEmployeeAccount();
        }

        if (null != employeeAct) {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();
            String trade_pwd = hsTableView.getEditText(5);

            if (StringUtils.isEmpty(trade_pwd)) {
                ViewInject.toast("请输入交易密码");
                return;
            }
            if (trade_pwd.length() != 8) {
                ViewInject.toast("交易密码为8位数字，请重新输入");
                return;
            }
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            ipUtil.put("systemAnnualUseFee", saf.getSystemAnnualUseFee());
            ipUtil.put("trade_pwd", trade_pwd);
            // The payment source is a fixed pay_method value and does not depend on anything the
            // user picked.
            ipUtil.put("pay_method", "afee_cashAcctValue");

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url = AnalyzeUtils
                    .getUrl(PersonHsxtConfig
                            .getApiHttpUrl(ApiUrl.HSXT_BUSINESS_PAYMENT_SYSTEM_USE_ANNUAL_FEE));
            AnalyzeUtils.getSingleBean(this.aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    // Only 200 is handled; any other code shows nothing and leaves the screen as
                    // it is.
                    switch (msg.what) {
                        case 200:
                            SystemAnnualFee saFee = (SystemAnnualFee) msg.obj;
                            String resultCode = saFee.getResultCode();
                            String resultMsg = saFee.getResultMsg();
                            showDialog(resultCode, resultMsg);
                            break;
                    }
                }
            }, SystemAnnualFee.class);
        }

    }

    /**
     * A resultCode of "0" means success, and any other code gets the failure dialog.
     */
    private void showDialog(String resultCode, String resultMsg) {
        HSDialog dialog = new HSDialog(aty).buildSub();
        if (resultCode.equals("0")) {
            dialog.setSubMessage("缴纳系统使用年费处理成功");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_success));
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On success the button closes this screen.
                    finish();
                }
            });
        } else {
            dialog.setSubMessage("缴纳系统使用年费处理失败");
            dialog.setMessageIcon(getResources().getDrawable(R.drawable.dialog_icon_treatment_failure));
            // The failure button's listener does nothing in this class, so the screen stays open
            // for another attempt.
            dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        dialog.show();
    }
}
