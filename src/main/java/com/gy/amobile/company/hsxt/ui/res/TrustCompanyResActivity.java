/*
 * Shows consumer resource statistics for the signed-in user's enterprise. initWidget lays out six
 * rows with empty values; each onResume then reads the stored user, requests the statistics from
 * the server, and refreshView either fills the rows or swaps the table for a no-result layout. The
 * info field is shared between the response handler and refreshView, and it is set only by a
 * response whose result code is "0".
 */
package com.gy.amobile.company.hsxt.ui.res;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.TrustCompanyInfo;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.util.StringUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class TrustCompanyResActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView  hsTableView;
	@BindView(id = R.id.hs_ll_not_result)
	private LinearLayout ll_notresult;
	/**
	 * Null until a successful response arrives; a 201 or 241 before that makes refreshView run
	 * with null info.
	 */
	private TrustCompanyInfo info;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_trust_company);
	}
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		
		titleBar.setTitleText(getResources().getString(R.string.consumer_res_count));
		// Row indexes 0 to 5 here are the same ones refreshView writes counts into, so the two
		// lists must stay in the same order.
		hsTableView.addTableItem(0,getResources().getString(R.string.system_res_total),
				"",  -1, true);
        
		hsTableView.addTableItem(1,getResources().getString(R.string.system_res_use_number),
				"",  -1,true);
        
		hsTableView.addTableItem(2,getResources().getString(R.string.real_name_reg_number),
				"",  -1,true);
        
		hsTableView.addTableItem(3,getResources().getString(R.string.real_name_verify_number),
				"", -1,true);
 
		hsTableView.addTableItem(4,getResources().getString(R.string.activate_hs_cards_number),
				"", -1,true);
        
		hsTableView.addTableItem(5,getResources().getString(R.string.enliven_hs_cards_number),
				"", -1,true);
		hsTableView.commit();
        
	}

	

	@Override
	protected void onResume() {
		super.onResume();
		// Sending the request on every resume refreshes the counts each time the screen comes back
		// into view.
		this.showStatisticsPerson();
	}

	private void showStatisticsPerson(){
		// If no user is stored, or the user has no employee account, no request is sent and the
		// table keeps its empty values.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if(userinfo != null) 
			employeeAct = userinfo.getEmployeeAccount();
		if(employeeAct != null){
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			// Both values are packed into one InputParamsUtil and sent as its toString form under
			// the single "params" key.
			InputParamsUtil  ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no",resource_no);
			ipUtil.put("user_name",user_name);
			StringParams params = new StringParams();
			params.put("params",ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_STATISTICS_PERSON));
			// A Handler built with no arguments runs handleMessage on the thread that created it,
			// here the UI thread, so refreshView can safely touch views.
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler (){
				@Override
				public void handleMessage(Message msg) {
					
					// 200 carries the result; 201 and 241 only refresh the view
					switch (msg.what) {
						case 200:
							ResultData data = (ResultData) msg.obj;
							// Any other result code leaves info and the view unchanged.
							if(data.getResultCode().equals("0")){
								info = data.getStatistics();
								refreshView();
							}
							break;
						case 201:
						case 241:
							refreshView();
							break;
						default:
							break;
					}
				}
				}, ResultData.class);
		}
	
	}
	/**
	 * When info counts as empty, the table is hidden and the no-result layout is shown. Otherwise
	 * the table is shown and the no-result layout is hidden.
	 */
	private void refreshView(){
		// Null counts are shown as "0", so a response missing a field still fills every row.
		if(!StringUtil.empty(info)){
			hsTableView.setVisibility(View.VISIBLE);
			ll_notresult.setVisibility(View.GONE);
			hsTableView.setText(R.id.tv_right,0,info.getTotalNum()==null?"0":info.getTotalNum());
			hsTableView.setText(R.id.tv_right,1,info.getStartUsingNum()==null?"0":info.getStartUsingNum());
			hsTableView.setText(R.id.tv_right,2,info.getRegNum()==null?"0":info.getRegNum());
			hsTableView.setText(R.id.tv_right,3,info.getVerifyNum()==null?"0":info.getVerifyNum());
			hsTableView.setText(R.id.tv_right,4,info.getIsActivateNum()==null?"0":info.getIsActivateNum());
			hsTableView.setText(R.id.tv_right,5,info.getActiveNum()==null?"0":info.getActiveNum());
		}else{
			hsTableView.setVisibility(View.GONE);
			ll_notresult.setVisibility(View.VISIBLE);
		}
	}
}
