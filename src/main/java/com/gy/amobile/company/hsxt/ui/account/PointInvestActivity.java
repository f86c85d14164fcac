/*
 * Lets the user enter how many points to invest. Each onResume fetches the point account for the
 * stored user's enterprise, shows the usable balance, and keeps it in accAvl. The submit button
 * checks the entry against accAvl and, if valid, opens PointInvestSubmitActivity with the entered
 * text.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.IntegralAccount;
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

public class PointInvestActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.ui_tableview)
	private UITableView uiTableview;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	
	@BindView(id = R.id.btSubmit, click = true)
	private Button btNext;

	private EditText etAmtIpt;
	
	// 可投资积分
	private double accAvl;
	// 投资积分数
	private double amtIpt;

	private IntegralAccount act;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_invest);
	}

	@Override
	protected void initData() {
		super.initData();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Refetched on every resume so the balance is current when returning from another screen.
		getIntegralActInfo();
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.points_of_investment));

		uiTableview.addBasicItem(R.drawable.person_account_point_acc, getResources().getString(R.string.can_use_points), null, "");
		uiTableview.commit();
		uiTableview.setTextColor(0, R.id.itemCount, R.color.red2);
		uiTableview.setupChevronImageViewGone();

		hsTableview.addTableItem(0, -1, getResources().getString(R.string.number_of_points_to_invest), getResources().getString(R.string.number_of_points), true, 2, 30);
		hsTableview.addTableItem(1, getResources().getString(R.string.into_account), getResources().getString(R.string.investment_account), R.color.red2, false);
		hsTableview.commit();
		
		// Row 0 is the editable row, so index 0 yields the amount field.
		etAmtIpt = hsTableview.getEditObject(0);
		// Caps the entry at 10 characters.
		etAmtIpt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
	}
	
	@Override
	public void widgetClick(View v) {
	    super.widgetClick(v);
	    
	    switch(v.getId()){
	    case R.id.btSubmit:
	    	submitInvestInfo();
	    	break;
	    }
	}
	
	/**
	 * Checks run in order: empty, not positive, not a multiple of 100, above balance. For example,
	 * 250 fails because 250 % 100 is 50, and 300 against a balance of 200 fails, but 300 against
	 * 500 proceeds.
	 */
	private void submitInvestInfo(){
		String strAmtIpt = etAmtIpt.getText().toString();
		if(StringUtils.isEmpty(strAmtIpt)) {
			ViewInject.toast(getResources().getString(R.string.pls_input_number_of_points_to_invest));
		}else {
			amtIpt = Double.parseDouble(strAmtIpt);
			if(amtIpt <= 0){
				ViewInject.toast("投资积分必须大于0");
			}else if(amtIpt < 100 || amtIpt%100 != 0){
				ViewInject.toast("投资积分为100的整数倍");
			}else if(accAvl < amtIpt){
				ViewInject.toast("投资积分数不能大于可用积分数，请重新输入");
			}else {
				Intent intent = new Intent(aty, PointInvestSubmitActivity.class);
	    		// Passes the raw text rather than the parsed double, so "300" is sent, not
	    		// "300.0".
	    		intent.putExtra("amtIpt", strAmtIpt);
	    		startActivity(intent);
			}
		}
		
	}
	
	private void refreshView() {
		// A null or empty balance leaves accAvl at its previous value while the label is still
		// updated.
		String usableIntegral = act.getUsableIntegral();
		
		if(usableIntegral != null && !usableIntegral.equals("")){
			accAvl = Double.parseDouble(usableIntegral);
		}
		
		uiTableview.setText(0, R.id.itemCount, usableIntegral);
	}
	
	/**
	 * 获取积分帐户信息
	 */
	private void getIntegralActInfo() {
		
		// Reads the stored user; if it or its employee account is missing, no request is made and
		// the shown balance is left as it was.
		User userInfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);			
		EmployeeAccount employeeAccount = null;
		
		if(userInfo != null){
			employeeAccount = userInfo.getEmployeeAccount();
		}
		
		if (employeeAccount != null) {

			String resource_no = employeeAccount.getEnterpriseResourceNo();
			String user_name = employeeAccount.getAccountNo();
			
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT));
			
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				public void handleMessage(Message msg) {
					// Only 200 is handled; any other message is ignored, so the balance keeps its
					// last value.
					switch (msg.what) {
					case 200:

						act = (IntegralAccount) msg.obj;
						refreshView();

						break;
					}
				}
			}, IntegralAccount.class);
		}
	}
}
