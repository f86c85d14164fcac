/*
 * Shows the enterprise's prepaid integral account and lets the user request part of the balance
 * back into the HSB account. initData reads the resource type, global parameters and company
 * application status from preferences. initWidget then either shows only a tips panel and turns
 * off data loading, or builds a seven-row table with an editable amount in row 5. On each resume,
 * when loading is on, getIntegralActInfo fetches the account, and refreshView derives the
 * refundable balance and its HSB value. widgetClick rejects requests that would cut into the
 * guaranteed minimum before opening PointPrepayBackSubmitActivity.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyStatusBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.PrepaidIntegralAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSScrollView;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/** 
 * @Description: 企业积分预付款退回。
 *
 */

public class PointPrepayBackActivity extends BaseActivity {
	/**
	 * Both values come from the stored company status in initData and decide in initWidget whether
	 * the form or only the tips are shown; they stay null when no status is stored.
	 */
	private String applyType;//客户证信息 - AppType
	private String appStatus;//客户证信息 - AppStatus

	
	@BindView(id =R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id =R.id.hs_tableView)
	private HSTableView hsTableview;
	
	@BindView(click =true, id =R.id.bt_next)
	private Button btNext;//下一步
	
	@BindView(id =R.id.tvAccBalAmt)
	private TextView tvAccAvlAmt;//预付积分余额
	
	@BindView(id =R.id.tv_convert_into_amount)
	private TextView tvConvertAmt;//已抵换积分
	
	@BindView(id =R.id.tvTip_2)
	private TextView tvTip2;//温馨提示[消费者与成员企业提示]
	
	@BindView(id =R.id.scrollView)
	private HSScrollView scrollView;//正常显示
	
	@BindView(id =R.id.rl_tips)
	private RelativeLayout rlTips;//提示
	
	/**
	 * Assigned only in the branch of initWidget that builds the table.
	 */
	private EditText etAmtIpt;//预付积分退回申请金额输入
	private double backCash;//申请金额
	private GlobalParams gParams = null;//全局参数
	private PrepaidIntegralAccount act;
	/**
	 * Shared formatter fixed to exactly two decimals in initData and used for every amount except
	 * the rate.
	 */
	private NumberFormat nf = NumberFormat.getInstance();
	
	private double actBalance;//账户余额
	private double actIntegral;//已抵换积分
	/**
	 * Parsed from the global guarantee minimum in refreshView and 0 until then; this part of the
	 * balance can never be requested back.
	 */
	private double actMinimum;//预付积分退回限制额
	private double  rate;//积分转成互生币汇率
	private String resType;//企业资源类型
	/**
	 * Cleared in initWidget when only the tips panel is shown, so onResume then skips the network
	 * request.
	 */
	private boolean isRefreshData = true;//是否刷新数据
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_company_point_prepay_back);
	}

	@Override
	protected void initData() {
		super.initData();
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if(userinfo!=null && userinfo.getBaseInfo()!=null){
			resType = userinfo.getBaseInfo().getResType();//企业资源类型
		}
		
		nf.setMinimumFractionDigits(2);
		// Setting both bounds makes every amount show exactly two decimals, for example 1234.5 as
		// 1,234.50.
		nf.setMaximumFractionDigits(2);
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		CompanyStatusBean companyStatus = (CompanyStatusBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_STOP);
		if(companyStatus !=null){
			applyType = companyStatus.getApplyType();
			appStatus = companyStatus.getAppStatus();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// onResume runs on every return to this screen, so the balance is fetched again after the
		// submit screen is closed.
		if(isRefreshData){
			getIntegralActInfo();//查询积分预付款账户余额及已抵换积分
		}
	}
	

	@Override
	protected void initWidget() {
		super.initWidget();
	
		titleBar.setTitleText(getResources().getString(R.string.prepay_back));
		// 按客户证申请类型与状态决定是否只显示提示
		if(("0".equals(applyType)&&!"N".equals(appStatus) && !"1N".equals(appStatus))||("1".equals(applyType)&&!"Y".equals(appStatus))){
			scrollView.setVisibility(View.GONE);
			rlTips.setVisibility(View.VISIBLE);
			isRefreshData = false;//不去查询数据
		}else{
			if(!StringUtils.isEmpty(resType)){
				// Only resource type "B" swaps in the alternate tip text; any other type keeps the
				// layout default.
				if(resType.equals("B")){//成员企业
					tvTip2.setText(getResources().getString(R.string.integral_advance_return_tip_5));
				}
			}
					
			hsTableview.addTableItem(0, getResources().getString(R.string.point_prepay_limit),"", R.color.red2,false);
			hsTableview.addTableItem(1, getResources().getString(R.string.returned_prepaid_volume_fraction),"", R.color.red2,false);
			hsTableview.addTableItem(2, getResources().getString(R.string.local_settlement_currency),"", R.color.red2,false);
			hsTableview.addTableItem(3, getResources().getString(R.string.currency_conversion_rate),"", R.color.red2,false);
			hsTableview.addTableItem(4, getResources().getString(R.string.returned_to_the_integral_advance),"", R.color.red2,false);
			// Row 5 is the only editable row; rows 0 to 4 are filled by refreshView, and row 6
			// always names the HSB account as the destination.
			hsTableview.addTableItem(5,-1, getResources().getString(R.string.ask_back_integral_advance),getResources().getString(R.string.input_back_amount), true,InputType.TYPE_CLASS_NUMBER);//申请预付款退回金额
			hsTableview.addTableItem(6, getResources().getString(R.string.into_account),getResources().getString(R.string.HSB_account),R.color.red2,false);
			hsTableview.commit();
			
			etAmtIpt = hsTableview.getEditObject(5);
			etAmtIpt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//最多10位
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_next://下一步
			String amtIpt = etAmtIpt.getText().toString();
			if (StringUtils.isEmpty(amtIpt)) {
				ViewInject.toast("请输入申请退回金额");
				break;
			}
			// Kept in backCash so the check below compares numbers; the original text is what gets
			// forwarded.
			backCash = Double.parseDouble(amtIpt);
			// With balance 5000 and minimum 1000, a request of 4500 gives 5500 > 5000 and is
			// rejected, while 4000 passes; before any account data arrives both values are 0, so
			// any positive amount is rejected.
			if (backCash + actMinimum > actBalance) {
				ViewInject.toast("申请的退回金额大于可退回余额，请重新输入");
				break;
			}
			Intent intent = new Intent(aty, PointPrepayBackSubmitActivity.class);
			Bundle bundle = new Bundle();
			// The amount travels as the raw input string under the key "amtIpt".
			bundle.putString("amtIpt", amtIpt);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		}
	}

	// 预付款账户查询，返回预付款账户余额及已抵换积分
	private void getIntegralActInfo() {
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// The user and the employee account are both null-checked, and the request is skipped if
		// either is missing.
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();

			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());

			String url = AnalyzeUtils.getUrl(PersonHsxtConfig
					.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_PREPAID_INTEGRAL_ACT));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Only a 200 reply stores the account and redraws; other codes leave earlier
					// values and views as they were.
					case 200:
						act = (PrepaidIntegralAccount) msg.obj;
						refreshView();
						break;
					default:
						break;
					}
				};
			}, PrepaidIntegralAccount.class);
		}
	}

	private void refreshView() {
		// Without global parameters nothing is read or shown, so actBalance keeps its previous
		// value, 0 the first time.
		if (gParams != null) 
		{
			NumberFormat nf1 = NumberFormat.getInstance();
			nf1.setMinimumFractionDigits(4);
			nf1.setMaximumFractionDigits(4);
			String integralMinimum = gParams.getPrepaidIntegralGuaranteeMinimum();//预付积分保证金额
			actBalance = act.getPrepaidIntegralActBalance();//预付积分账户余额
			actIntegral = act.getEquivalentPrepaidIntegral();//已抵换积分

			// An empty minimum still updates actBalance and actIntegral, but the views are left
			// untouched and actMinimum and rate keep their earlier values.
			if(!StringUtils.isEmpty(integralMinimum))
			{
				rate = gParams.getIntegralTransferToHsbRate();//积分转成互生币汇率
				actMinimum = Double.parseDouble(integralMinimum);//预付积分保证金额
				tvAccAvlAmt.setText(nf.format(actBalance));
				tvConvertAmt.setText(nf.format(actIntegral));
				hsTableview.setText(R.id.tv_middle,0,nf.format(actMinimum));//退回限额
				// Refundable balance is balance minus minimum; with 5000 and 1000 this row shows
				// 4,000.00.
				hsTableview.setText(R.id.tv_middle,1,nf.format(actBalance-actMinimum));//可退回余额
				hsTableview.setText(R.id.tv_middle,2,gParams.getCurrencyName());//本地结算币
				// The rate uses the four-digit formatter, so 0.5 is shown as 0.5000.
				hsTableview.setText(R.id.tv_middle,3,nf1.format(rate));//汇率
				// The refundable HSB amount is the refundable balance times the rate, for example
				// (5000 - 1000) × 0.5 = 2,000.00.
				hsTableview.setText(R.id.tv_middle,4,nf.format((actBalance-actMinimum)*rate));//可退回互生币
			}
		}
	}
}
