/*
 * Home screen of the HSB account. initWidget builds a five-entry menu, and
 * UITableViewClickListener sends each tap to a screen by the row's position. Each time the screen
 * resumes it fetches the account from the server; the request's handler stores the reply in act
 * and calls refreshView, which writes two balances. The resource type of the cached user decides
 * which pair of account fields is shown.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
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
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 
 * <p>
 * Title: 互生币账户
 * </p>
 * 
 */
public class HSBCashAccountActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/**
	 * Holds the menu table bound to tbvCashAcc.
	 */
	@BindView(id = R.id.tbvCashAcc)
	private UITableView tbvPointAcc;
	/** 账户可用余额 */
	@BindView(id = R.id.tvAccBalAmt)
	private TextView tvAccAvlAmt;
	/** 救助金额 */
	@BindView(id = R.id.tv_convert_into_amount)
	private TextView tvAssistGold;
	
	/**
	 * Set only by the 200 handler in getHsbActInfo; refreshView reads it and is called only right
	 * after it is set.
	 */
	private HsbAccount act; 

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb2cash_acc);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// 标题栏
		titleBar.setTitleText( getResources().getString(R.string.HSB_account));
		// 互生币账户功能列表
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		tbvPointAcc.setClickListener(tableViewClickListener);

		// The order of these five addBasicItem calls sets the indices 0–4 that
		// UITableViewClickListener switches on, so inserting or moving an item means updating that
		// switch as well.
		tbvPointAcc.addBasicItem(R.drawable.img_hsb2cash_little, getResources().getString(R.string.HS_coins_to_cash),
				null);
		tbvPointAcc.addBasicItem(R.drawable.img_buy_hsb, getResources().getString(R.string.company_buy_hsb), null);
		tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.currency_circulation_account_detail_query),
				null);
		tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.assist_gold_account_detail_query), null);
		tbvPointAcc.addBasicItem(R.drawable.img_hsb2cash_little, getResources().getString(R.string.hsb_turn_assist), null);
		tbvPointAcc.commit();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume refreshes the balances when the user comes back from a screen
		// such as HSB-to-cash.
		getHsbActInfo();
	}
	
	/**
	 * 获取互生币账户信息
	 */
	private void getHsbActInfo(){
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if(userinfo != null){
			employeeAct = userinfo.getEmployeeAccount();
		}
		// Without a cached employee account no request is sent and both balance views keep
		// whatever the layout shows.
		if(null != employeeAct){
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			StringParams params = new StringParams();
			params.put("params",ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_ACCOUNT));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Only a 200 reply updates the view; other codes are ignored.
					case 200:
						act = (HsbAccount)msg.obj;
						refreshView();
						break;
					}
				}
			}, HsbAccount.class);
		}
	}
	
	/**
	 * 刷新界面
	 */
	private void refreshView(){
		String resType = "";
		// The user is read from preferences again here; the request that leads to this call is
		// made only when getHsbActInfo found one.
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo.getBaseInfo() != null) {// 判断 个人、企业类型 分别调用
			resType = userinfo.getBaseInfo().getResType();
		}
		
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		String income = act.getHsbOperatingIncome();//经营收入互生币额
		String aidFund = act.getHsbCharitableAidFund();//慈善救助金互生币额
		// For resource type "S", the transfer-to-cash amount and the social assistance fund
		// replace the operating income and the charitable aid fund.
		if(!StringUtils.isEmpty(resType) && resType.equals("S")){//储备企业账户 资源类型
			income = act.getHsbTransferCash();//转货币互生币额
			aidFund = act.getSocialAssistanceFund();//社会救助基金
		}
		// If either value is empty, neither view is updated, so the two figures are always shown
		// as a pair.
		if(StringUtils.isEmpty(income) || StringUtils.isEmpty(aidFund))
			return;
		
		// Both values are shown with exactly two decimals; "1234.5" becomes "1,234.50" in a locale
		// that groups digits.
		tvAccAvlAmt.setText(nf.format(Double.parseDouble(income)));
		tvAssistGold.setText(nf.format(Double.parseDouble(aidFund)));
	}

	/**
	 * <p>
	 * Title: TableViewClick监听器定义
	 * </p>
	 * 
	 */

	private class UITableViewClickListener implements UITableView.ClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			// Indices follow the menu order in initWidget: 0 HSB to cash, 1 buy HSB, 2 and 3 the
			// two detail queries, 4 HSB turn-assist; any other index does nothing.
			switch (index) {
			case 0:
				showActivity(aty, HSB2CashActivity.class);
				break;
			case 1:
				showActivity(aty, PurchaseHSBActivity.class);
				break;
			case 2:
				showActivity(aty, HSBCashAccountQueryActivity.class);
				break;
			case 3:
				showActivity(aty, HSBTurnAssistQueryActivity.class);
				break;
			case 4:
				showActivity(aty, HSBTurnAssistActivity.class);
				break;
			}

		}

	}

}
