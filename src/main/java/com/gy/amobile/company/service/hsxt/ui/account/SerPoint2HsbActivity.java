/*
 * Lets the enterprise choose how many points to move into its HSB account, checked against the
 * usable balance fetched from the server. initData starts an asynchronous request for the integral
 * account of the employee stored in preferences. Its Handler stores the result in act and calls
 * refreshView, which parses the usable balance into usableIntegral and shows it formatted. On
 * submit the typed amount is parsed and, if it does not exceed that balance, passed as a double
 * "points" extra to SerPoint2HsbSubmitActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import java.text.NumberFormat;

public class SerPoint2HsbActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	
	@BindView(id = R.id.tv_tips)
	TextView tvTips;

	@BindView(id = R.id.ui_tableview)
	private UITableView uiTableview;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;

	private EditText etAmtIpt;

	private String accAvl;
	/**
	 * Stays 0 until the account response arrives, so any positive entry made before then is
	 * rejected as exceeding the balance.
	 */
	private double usableIntegral;
	private IntegralAccount act;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point2cash);
	}

	@Override
	protected void initData() {
		super.initData();
		getIntegralActInfo();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.points_turn_to_hsb));
		
		tvTips.setText(getResources().getString(R.string.extra_tips));

		// 可用积分数
		uiTableview.addBasicItem(R.drawable.person_account_point_acc,
				getResources().getString(R.string.can_use_points), null, accAvl);
		uiTableview.commit();
		uiTableview.setTextColor(0, R.id.itemCount, R.color.red2);
		uiTableview.setupChevronImageViewGone();

		hsTableview.addTableItem(0, -1, getResources().getString(R.string.ask_for_hsb_points),
				getResources().getString(R.string.input_hint_cash_points), true, 2);
		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left, 300);
		etAmtIpt = hsTableview.getEditObject(0);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = null;
		switch (v.getId()) {
			case R.id.btSubmit:
				intent = new Intent(aty, SerPoint2HsbSubmitActivity.class);
				String inputNum = hsTableview.getText(R.id.et_right, 0);
				if(!StringUtils.isEmpty(inputNum)){
					// Double.parseDouble throws on text that is not a number, such as "12a".
					double points = Double.parseDouble(inputNum);
					// Equal amounts pass: with 300 usable, 300 is accepted and 300.5 is rejected
					// with a toast.
					if(points > usableIntegral){
						ViewInject.toast("转互生币账户积分数不能大于可用积分数");
					}else{
						intent.putExtra("points", points);
						startActivity(intent);
					}
				}else{
					ViewInject.toast("请输入转互生币账户积分数");
				}
				break;
			default:
				break;
		}
	}
	
	private void refreshView(){
		if(act != null){
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			
			String integral = act.getUsableIntegral();
			// getUsableIntegral must return a numeric string; "1500" becomes 1500.0 and displays
			// as "1,500.00" where the locale groups thousands.
			usableIntegral = Double.parseDouble(integral);
			uiTableview.setText(0, R.id.itemCount, nf.format(usableIntegral));
		}
	}
	
	/**
	 * 获取积分账户信息
	 */
	private void getIntegralActInfo() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		// A missing user or employee account skips the request entirely, leaving the balance at 0.
		if(userinfo != null){
			employeeAct = userinfo.getEmployeeAccount();
		}
		if(employeeAct != null){
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT));
			// The Handler is created here, so handleMessage runs on the thread that called
			// initData. Only what == 200 is acted on; other codes leave act null and the view
			// unchanged.
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler(){

				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 200:
						act = (IntegralAccount) msg.obj;
						refreshView();
						break;
					default:
						break;
					}
				}
				
			}, IntegralAccount.class);
		}
	}

}
