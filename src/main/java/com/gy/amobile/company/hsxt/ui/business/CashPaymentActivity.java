/*
 * Shows the system annual use fee the enterprise can pay and lets the user pick a payment method
 * before going on to the next payment step. initData requests the fee info for the saved employee
 * account. Its reply is stored in saf and drawn by refreshView, which swaps the form for a tip
 * when the fee cannot be paid. The payment-method row opens a chooser for a result whose "method"
 * extra becomes payMethod. The submit button needs both payMethod and saf before it forwards them
 * to CashPaymentNextActivity.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.SystemAnnualFee;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.account.PaymentTypeChooseActivity;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * @描述：现金支付
 * 
 * @文件名：CashPaymentActivity.java
 */
public class CashPaymentActivity extends BaseActivity
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    @BindView(click = true, id = R.id.btSubmit)
    private Button btSubmit;
    
    // 账户数量
    @BindView(id = R.id.tableView)
    private UITableView uiTableView;
    
    // 年费信息
    private SystemAnnualFee saf ;

    /**
     * Set only in onActivityResult; while it is null or empty, submit is blocked with a prompt.
     */
    private String payMethod;
    
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;

    @BindView(id = R.id.hsTableView_bottom)
    private HSTableView hsTableView2;
    

    @BindView(id = R.id.tv_acount_tips)
    private TextView tvTips;
    
    
    /**
     * The enterprise resource type copied from the saved user's base info; it stays "" when the
     * user or the base info is missing.
     */
    private String resType = "";
    private EditText etAmtIpt;

    @BindView(id = R.id.ll_view)
    private LinearLayout llView;

    @BindView(id = R.id.rl_tips) //不能缴费时的提示
    private RelativeLayout rlTips;
    
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_account_cash_payment);
    }
    
    @Override
    protected void initData()
    {
        super.initData();
        
        getSystemUseAnnualFee();
        
    }
    
    @SuppressLint("ResourceAsColor")
    @Override
    protected void initWidget()
    {
        super.initWidget();
        
        titleBar.setTitleText(getResources().getString(R.string.pay_system_fee));
        
        tvTips.setText(getResources().getString(R.string.annual_fee_tips));
        
        // A single row at index 0; refreshView writes the available account count into its
        // itemCount view.
        uiTableView.addBasicItem(R.drawable.img_hsb_account_little, getResources().getString(R.string.hsb_account_quantity_available), null, "");//"互生币账户数量"
        
        
        uiTableView.commit();
        uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
        uiTableView.setupChevronImageViewGone();
        
        // Rows 0 to 3 receive the fee, the current validity, the payment period and the currency
        // from refreshView, using these same indices.
        hsTableView.addTableItem(0,getResources().getString(R.string.system_use_fee),"",R.color.red, true);//"系统使用费"
        hsTableView.addTableItem(1, getResources().getString(R.string.current_fee_valid), "",R.color.red, true);//"当前年费有效期"
        hsTableView.addTableItem(2, getResources().getString(R.string.pay_fee_valid), "",R.color.red, true);//"缴费有效期间"
        hsTableView.addTableItem(3, getResources().getString(R.string.settlement_currency), "",R.color.red, true);//"结算币种"
        hsTableView.commit();
      
        // The middle text starts as the prompt in hint colour; onActivityResult replaces it with
        // the chosen method in content colour.
        hsTableView2.addTableItem(0, getResources().getString(R.string.payment_method), getResources().getString(R.string.chose_payment_method), R.color.hint_font_color, false, R.drawable.next, true);//"请选择付款方式"
        hsTableView2.commit();
        hsTableView2.setClickListener(0, new View.OnClickListener() { // 支付方式
                    @Override
                    public void onClick(View v)
                    {
                        // Request code 0 is not checked on return, because onActivityResult
                        // switches only on the result code.
                        Intent intent = new Intent(aty, PaymentTypeChooseActivity.class);
                        startActivityForResult(intent, 0);       
                    }
                });
    }
    
    /**
     * 获取系统使用年费信息
     */
    private void getSystemUseAnnualFee()
    {
        // Without a saved user and employee account no request is sent, so saf stays null and
        // submit reports that the fee info could not be loaded.
        User userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null)
        {
            employeeAct = userinfo.getEmployeeAccount();
            if (userinfo.getBaseInfo() != null)
            {
                this.resType = userinfo.getBaseInfo().getResType();
            }

        }
        if (employeeAct != null)
        {
            String resource_no = employeeAct.getEnterpriseResourceNo();
            String user_name = employeeAct.getAccountNo();

            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);
            ipUtil.put("user_name", user_name);            
           
            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_SYSTEM_USE_ANNUAL_FEE));
            AnalyzeUtils.getSingleBean(aty ,url, params, new Handler() {
                    @Override
                    public void handleMessage(Message msg)
                    {
                        switch (msg.what)
                        {
                            // Only what 200 stores the result; any other code leaves saf unset and
                            // the form as first laid out.
                            case 200:
                              CashPaymentActivity.this.saf = (SystemAnnualFee)msg.obj;
                                refreshView();
                                break;
                            default:
                                break;
                        }
                    }
                } , SystemAnnualFee.class);
        }
    }
    
    /**
     * 刷新界面数据
     */
    private void refreshView()
    {
        // A missing reply or a fee marked as not payable hides the whole form and shows the tip
        // instead.
        if (saf != null && saf.getIsCanPay()) 
        {
            uiTableView.setText(0, R.id.itemCount, saf.getHsbOperatingIncome());
            hsTableView.setText(R.id.tv_right, 0, saf.getSystemAnnualUseFee());
            hsTableView.setText(R.id.tv_right, 1, saf.getCurrentAnnualFeeValidDate());
            hsTableView.setText(R.id.tv_right, 2, saf.getPaymentAnnualFeeInterval());
            hsTableView.setText(R.id.tv_right, 3, saf.getCurrencyName());
        }
        else
        {
            llView.setVisibility(View.GONE);
            rlTips.setVisibility(View.VISIBLE);
        }
        
    }
    
    @Override
    public void widgetClick(View v)
    {
        super.widgetClick(v);
        switch (v.getId())
        {
            case R.id.btSubmit:
                if (payMethod == null || payMethod.equals("")) {
                    ViewInject.toast(getResources().getString(R.string.chose_payment_method));
                    return;
                }
                // Submit stays blocked until fee info has arrived.
                if (saf == null || saf.equals("")) {
                    ViewInject.toast("年费信息获取失败");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("SystemAnnualFee", saf);
                bundle.putString("payMethod", payMethod);
                showActivity(aty, CashPaymentNextActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any RESULT_OK overwrites payMethod with the extra, even if that is null, but the row is
        // updated only for non-null values. A cancelled chooser keeps the earlier choice.
        switch (resultCode)
        {           
            case RESULT_OK:
                payMethod = data.getStringExtra("method");
                if (payMethod != null)
                {
                    hsTableView2.setText(R.id.tv_middle, 0, payMethod);
                    hsTableView2.setTextColor(R.id.tv_middle, 0, R.color.content_font_color);
                }
                break;
            default:
                break;
        }
    }
    
}
