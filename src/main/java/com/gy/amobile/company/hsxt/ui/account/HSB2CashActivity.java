/*
 * Converts HSB into the enterprise's cash account. Each onResume loads the available balance,
 * picking both the endpoint and the reply field by the user's resource type: "S" uses the
 * transfer-cash value, any other type the operating income. refreshView stores that balance in
 * actBalance and shows it. As the user types, a watcher shows a 1% fee and the amount actually
 * received, and submit checks the entry against actBalance and a minimum of 100 before passing the
 * raw text to HSB2CashNextActivity.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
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
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.math.BigDecimal;
import java.text.NumberFormat;

/**
 * 类描述：互生币转货币
 */
public class HSB2CashActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;// 标题
    @BindView(id = R.id.tv_title)
    private TextView tvTitle;//标签

    @BindView(id = R.id.tableView)
    private UITableView uiTableView;

    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;//提交按钮
    
    private EditText etAmtIpt;
    
    private HsbAccount act;

    /**
     * Set in getHsbOperatingIncome only when base info exists and read again in refreshView, so
     * the request and the reply field follow the same branch.
     */
    private String resType="";// 互生号类型

    /**
     * Stays 0.0 until a reply with a non-empty value arrives, so until then every positive amount
     * fails the balance check on submit.
     */
    private double actBalance; // 账户余额;

    // 转货币手续费率
    private double hsb2CashRate = 0.01;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsb2consume_acc);
    }

    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        getHsbOperatingIncome();
    }
    
    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.HS_coins_to_cash));// 标题
        uiTableView.addBasicItem(R.drawable.img_hsb_account_little,
                getResources().getString(R.string.the_quantity_available), null, "");
   
        uiTableView.commit();
        // Row 0's count shows the balance written by refreshView; the chevron is hidden and this
        // table gets no click listener.
        uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
        uiTableView.setupChevronImageViewGone();
    
        
        // Row 0 is the editable amount with number input, row 1 is a fixed label, and rows 2 and 3
        // are filled by the watcher below through tv_middle.
        hsTableView.addTableItem(0, -1,
                getResources().getString(R.string.the_number_of_turns), 
                getResources().getString(R.string.input_the_number_of_turns), true,InputType.TYPE_CLASS_NUMBER);//转数
        hsTableView.addTableItem(1, getResources().getString(R.string.into_account),
                getResources().getString(R.string.cash_account),R.color.red2, false); //转入账户
        hsTableView.addTableItem(2, getResources().getString(R.string.turn_to_currency_fee),
                "", -1, false);//转货币费
        hsTableView.addTableItem(3, getResources().getString(R.string.the_number_of_actual_into),
                "", -1, false);//实际转入数
        hsTableView.commit();
        
        
        etAmtIpt=hsTableView.getEditObject(0);
        // Ten characters at most keeps any entered whole number within the range a double holds
        // exactly.
        etAmtIpt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        etAmtIpt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            String turn_number=s.toString().trim();
            if(!StringUtils.isEmpty(turn_number)){
            // Fee and actual amount are recomputed on each edit. For example, 1000 gives a fee of
            // 10.00 and 990.00 received; both values are shown with two decimal places.
            double number=Double.parseDouble(turn_number);
                // 计算转数手续费
                BigDecimal fee = BigDecimal.valueOf(hsb2CashRate * number).setScale(2, BigDecimal.ROUND_HALF_UP);
                // The fee is rounded half up to two places before display, so binary rounding in
                // the double product does not show; the received amount is the input minus that
                // rounded fee, so 155 gives 1.55 and 153.45.
                hsTableView.setText(R.id.tv_middle, 2, fee.toString());

                // 计算实际转入
                hsTableView.setText(R.id.tv_middle, 3, BigDecimal.valueOf(number)
                        .subtract(fee).setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            }else{
                // Clearing the field also clears the fee and received rows, so no stale values
                // remain.
                hsTableView.setText(R.id.tv_middle, 2, "");
                // 计算实际转入
                hsTableView.setText(R.id.tv_middle, 3, "");
                
            }
                
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
               
            }
            
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
        case R.id.btSubmit:
    
            // Checks run in order: empty, above the balance, then below 100. With a balance of
            // 500, 600 gets the balance message, 50 the minimum message, and 200 opens the next
            // screen.
            String amtInput=etAmtIpt.getText().toString();
            
            if(StringUtils.isEmpty(amtInput)){
                ViewInject.toast("请输入转货币账户金额");
            }else if(actBalance<Double.parseDouble(amtInput)){
                ViewInject.toast("转货币账户金额不能大于账户余额");
            }else if(Double.parseDouble(amtInput)<100){
                ViewInject.toast("转出数为不小于100的整数");
            }else{
                
         Intent intent=new Intent(aty,HSB2CashNextActivity.class);
         intent.putExtra("amtInput", amtInput);
         startActivity(intent);
            }
            
            break;
        }
    }

    /**
     * 方法描述：互生币运营余额信息查询
     */
    private void getHsbOperatingIncome() {

        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
            if(userinfo.getBaseInfo()!=null){
            resType = userinfo.getBaseInfo().getResType();}
        }

        // Without a saved user or employee account no request is sent, and actBalance keeps its
        // earlier value.
        if (employeeAct != null) {
            // 员工信息
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());

            String url;
            // Service companies (type "S") query the transfer-cash endpoint and other types the
            // operating income endpoint; refreshView reads the matching field.
            if( !StringUtils.isEmpty(resType)&&resType.equals("S")){//服务公司
                  url = AnalyzeUtils.getUrl(PersonHsxtConfig
                        .getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_TRANSFER_CASH));
            }else{//成员企业
                 url = AnalyzeUtils.getUrl(PersonHsxtConfig
                        .getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_OPERATING_INCOME));
            }
            
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                    case 200:// 请求数据成功
                        // Each status 200 reply replaces act before refreshView updates
                        // actBalance.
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
     * 方法描述：刷新数据
     */
    private void refreshView() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMinimumFractionDigits(2);
        nf.setMaximumFractionDigits(2);

        String income;
        if(!StringUtils.isEmpty(resType)&&resType.equals("S")){//服务公司
            income = act.getHsbTransferCash();
        }else{//成员企业
            income = act.getHsbOperatingIncome();
        }
        // An empty value leaves actBalance and the shown count unchanged; otherwise the count
        // shows it with two fraction digits in the device locale.
        if (!StringUtils.isEmpty(income)) {
            actBalance = Double.parseDouble(income);

            uiTableView.setText(0, R.id.itemCount, nf.format(actBalance));// 可用数量显示余额

        }
    }

}
