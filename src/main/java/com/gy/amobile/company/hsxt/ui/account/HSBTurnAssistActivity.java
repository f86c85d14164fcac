/*
 * Shows an enterprise HSB account's transferable balance and its charity assistance fund, lets the
 * user type an amount to move into that fund, and hands the amount on to a confirmation screen.
 * getHsbActInfo reads the logged-in employee account from preferences and requests the HSB
 * account. Its Handler stores the reply and calls refreshView, which formats both figures and sets
 * actBalance. The submit click checks the typed amount against actBalance before starting
 * HSBTurnAssistNextActivity with the amount and currency as extras.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.HsbAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/** 
 * 转慈善救助金
 *
 */

public class HSBTurnAssistActivity extends BaseActivity {
   
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;
    @BindView(id = R.id.hsTableViewSecond)
    private HSTableView hsTableViewSecond;
    /**
     * Latest HSB account reply, set only by the 200 branch of the request handler and read by
     * refreshView.
     */
    private HsbAccount act;
    private EditText etAmtIpt;
    private String resource_no;
    private String user_name;
    /**
     * Transferable balance used by the submit check. It stays 0.0 until a reply with both figures
     * arrives, so until then any positive amount is refused.
     */
    private double actBalance;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsb2assist);
    }

    @Override
    protected void initData() {
        super.initData();
        getHsbActInfo();
    }


    @Override
    @SuppressLint("ResourceAsColor")
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.hsb_turn_assist));
        // Row 0 holds the balance and row 1 the assistance fund; refreshView fills both later by
        // these indexes, so the rows must exist before a reply is shown.
        hsTableViewSecond.addTableItem(0, R.color.content_font_color, R.color.red2,
                getResources().getString(R.string.operating_income_account_balance), "");
        hsTableViewSecond.addTableItem(1, R.color.content_font_color, R.color.red2,
                getResources().getString(R.string.assist_gold_amount), "");
        hsTableViewSecond.setIsListItem(true);
        hsTableViewSecond.commit();   
        hsTableViewSecond.setTextSize(R.id.tv_left, getResources().getDimension(R.dimen.hstable_title_font));
        hsTableViewSecond.setTextSize(R.id.tv_right, getResources().getDimension(R.dimen.hstable_title_font));
        
        // Row 0 is the editable amount field, limited to number input, and row 1 is a fixed
        // currency label. Both rows are read back by index on submit.
        hsTableView.addTableItem(0, -1, getResources().getString(R.string.ask_assist_hsb_amount), getResources()
                .getString(R.string.input_amount), true, InputType.TYPE_CLASS_NUMBER);
        hsTableView.addTableItem(1, getResources().getString(R.string.settlement_currency), getResources().getString(
                R.string.HSB), R.color.red2, false);
        hsTableView.commit();
        etAmtIpt = hsTableView.getEditObject(0);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.btSubmit:
                // An empty field only shows a toast and stays on this screen.
                String amtInput = etAmtIpt.getText().toString();
                if(StringUtils.isEmpty(amtInput)){
                     ViewInject.toast("请输入转慈善救助金额");
                     break;
                }
                // Compares as doubles: with actBalance 100.50, an input of 200 shows the toast,
                // while 100 or 100.5 go on, so an amount equal to the balance is allowed.
                if(actBalance < Double.parseDouble(amtInput)){
                    ViewInject.toast("转慈善救助金额不能大于账户余额");
                    break;
                }               
                // The extra keys must match what HSBTurnAssistNextActivity reads. The amount is
                // passed as the typed text, not as the parsed number.
                Intent intent = new Intent(aty, HSBTurnAssistNextActivity.class);
                intent.putExtra("amtInput", hsTableView.getText(R.id.et_right, 0));
                intent.putExtra("curreny", hsTableView.getText(R.id.tv_middle, 1));
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * 获取互生币账户信息
     */
    private void getHsbActInfo() {
        // Without a stored user or employee account no request is sent, and the balance stays at
        // zero.
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
        	employeeAct = userinfo.getEmployeeAccount();
        }
        if (employeeAct != null) {
            resource_no = employeeAct.getEnterpriseResourceNo();
            user_name = employeeAct.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);
            
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_ACCOUNT));
            
            // The reply arrives on this Handler. Only what == 200 is handled, and every other code
            // is dropped without feedback.
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {

                        // 获取数据成功
                        case 200:
                            act = (HsbAccount) msg.obj;                                                   
                            refreshView();
                            break;
                        default:
                            break;
                    
                    }
                }
            }, HsbAccount.class);       
            
        
        }
    }
    
    /**
     * Formats both figures to exactly two decimals, with grouping per the default locale; e.g. a
     * balance of "1234.5" shows as 1,234.50 in an English locale.
     */
    private void refreshView() {

        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        String transferCash = act.getHsbTransferCash();
        String socialAssistanceFund = act.getSocialAssistanceFund();
        // Both fields must be non-empty; if either is missing, neither row nor actBalance is
        // updated.
        if( !StringUtils.isEmpty(transferCash) && !StringUtils.isEmpty(socialAssistanceFund)) {
        	actBalance = Double.parseDouble(transferCash);
        	hsTableViewSecond.setText(R.id.tv_right, 0, nf.format(actBalance));
        	hsTableViewSecond.setText(R.id.tv_right, 1, nf.format(Double.parseDouble(socialAssistanceFund)));
        }
    }   
}
