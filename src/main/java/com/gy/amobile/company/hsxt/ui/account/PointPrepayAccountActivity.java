/*
 * Prepaid points account screen that shows the account balance and its equivalent points, plus a
 * four-entry menu leading to related screens. getIntegralActInfo runs on every onResume and posts
 * the stored user's enterprise resource number and account number. On a 200 response it stores the
 * PrepaidIntegralAccount in act, and refreshView writes both values through nf, which initData
 * sets to two decimals.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.PrepaidIntegralAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

public class PointPrepayAccountActivity extends BaseActivity{

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tvAccBalAmt)
	private TextView tvAccAvlAmt ;
	@BindView(id =R.id.tv_convert_into_amount)
	private TextView tvConvertAmt ;
	@BindView(id = R.id.tbvCashAcc)
	private UITableView tbvPointAcc;
	
	/**
	 * Last account returned by the server; null until the first 200 response.
	 */
	private PrepaidIntegralAccount act ;
	private NumberFormat nf = NumberFormat.getInstance();
	/**
	 * Hold the last displayed values; 0 until a response arrives.
	 */
	private double actBalance = 0.00;
	private double actIntegral = 0.00;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_prepay_acc);
	}
	
	@Override
	protected void initData() {
		super.initData();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
	}
	
	@Override
	protected void onResume() {
		// Reloading on each resume lets values changed on the screens opened from the menu show up
		// on return.
		super.onResume();
		getIntegralActInfo();
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.prepay_point_acc));
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		tbvPointAcc.setClickListener(tableViewClickListener);
		tbvPointAcc.addBasicItem(R.drawable.img_prepay_point, getResources().getString(R.string.prepay_point), null);
		tbvPointAcc.addBasicItem(R.drawable.point_prepay_back, getResources().getString(R.string.prepay_point_back), null);
		tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.deduct_count_query), null);
		tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.account_detail_query), null);
		tbvPointAcc.commit();
	}
	
	private void getIntegralActInfo(){
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Without a stored user no request is sent and the amount fields keep their current text.
		if(userinfo!=null){
			String resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			String user_name = userinfo.getEmployeeAccount().getAccountNo();
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_PREPAID_INTEGRAL_ACT));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					// Only 200 is handled; any other result leaves the previous values on screen.
					switch (msg.what) {
					case 200:
						act = (PrepaidIntegralAccount)msg.obj;
						refreshView();
						break;

					default:
						break;
					}
				}
				
			}, PrepaidIntegralAccount.class);
			
		}
	}
	
	/**
	 * Must only run after act is set, which the 200 branch guarantees. For example, a balance of
	 * 1500 shows as 1,500.00 under a US-style default locale.
	 */
	private void refreshView(){
		actBalance = act.getPrepaidIntegralActBalance();
		actIntegral = act.getEquivalentPrepaidIntegral();
		tvAccAvlAmt.setText(nf.format(actBalance));
		tvConvertAmt.setText(nf.format(actIntegral));
	}
	
	private class UITableViewClickListener implements UITableView.ClickListener{
		
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			 
			// Each index is the position of the item in the addBasicItem calls in initWidget, so
			// reordering those items means reordering these cases.
			switch (index) {
			case 0:
				showActivity(aty, PointPrepayActivity.class);
				
				break;
			case 1:
				showActivity(aty, PointPrepayBackActivity.class);
				
				break;
				
			case 2:
				showActivity(aty, PointPrepayDeductCountQueryActivity.class);
				break;
			case 3:
				showActivity(aty, PointPrepayAccountQueryActivity.class);
				break;

			default:
				break;
			}
		}
	}
	
	
}
