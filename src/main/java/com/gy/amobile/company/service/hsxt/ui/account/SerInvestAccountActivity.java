/*
 * Builds the points investment account screen. initWidget fills two summary tables with fixed
 * figures and a two-entry menu that opens the two query screens. initData posts a request for the
 * account info; its callback dismisses the loading overlay, then on success only reads retcode and
 * on failure shows the message. The figures on screen are the literals set in initWidget, not
 * values from the response.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分投资账户
 */
public class SerInvestAccountActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar; // 头部标题
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(id = R.id.hs_tableview_2)
	private HSTableView hsTableview2;
	@BindView(id = R.id.tbvInvestAcc)
	private UITableView tbvInvestAcc;


	private int accBal = 8621; // 帐户余额
	private int accInv = 6542; // 投资积分账户
	private int accTrans = 1236; // 划入慈善账户
	private int accHelp = 4563; // 划入救助基金

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_invest_acc_ser);
	}

	@Override
	protected void initData() {
		super.initData();
		getInvestAcc(); //获取积分账户信息
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.investment_account));

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		// A one-row table whose value is shown in red2; the value itself is filled in after
		// commit.
		hsTableview.addTableItem(0, getResources().getString(R.string.invest_points), "",R.color.red2, false);
		hsTableview.commit();

		// Row 0 shows its value in red2, while rows 1 and 2 use the hint color for both label and
		// value.
		hsTableview2.addTableItem(0, R.color.content_font_color, R.color.red2, getResources().getString(R.string.points_invest_total), "", false);
		hsTableview2.addTableItem(1, R.color.hint_font_color, R.color.hint_font_color, getResources().getString(R.string.operating_income_into_account), "", false);
		hsTableview2.addTableItem(2, R.color.hint_font_color, R.color.hint_font_color, getResources().getString(R.string.rescue_fund_to_charity), "", false);
		hsTableview2.setIsListItem(true);
		hsTableview2.commit();

		// Values are written after commit, by row index into each row's tv_middle view. Row 0 of
		// hsTableview and rows 0 to 2 of hsTableview2 match the rows added above.
		hsTableview.setText(R.id.tv_middle, 0, "2108.36");
		hsTableview2.setText(R.id.tv_middle, 0, "62108.36");
		hsTableview2.setText(R.id.tv_middle, 1, "32108.36");
		hsTableview2.setText(R.id.tv_middle, 2, "2108.66");

		// Menu positions follow the addBasicItem order below: 0 is the points investment query and
		// 1 is the invest query. Reordering the items means changing the switch in
		// UITableViewClickListener as well.
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		tbvInvestAcc.setClickListener(tableViewClickListener);
		tbvInvestAcc.addBasicItem(R.drawable.points_invest_query, getResources().getString(R.string.points_invest_query), null);
		tbvInvestAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.invest_query),null);
		tbvInvestAcc.commit();
	}


	// tableview的点击监听
	private class UITableViewClickListener implements UITableView.ClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			// Any index other than 0 or 1 falls through the switch and opens nothing.
			switch (index) {
			case 0:
				showActivity(aty, SerInvestAccountQueryActivity.class); // 点击跳转到对应的界面 积分投资查询
				break;
			case 1:
				showActivity(aty, SerInvestDividendQueryActivity.class); // 点击跳转到对应的界面 投资查询
				break;
			}
		}
	}

	/**
	 * 获取投资积分账户信息
	 */
	private void getInvestAcc() {
		// The request carries an empty parameter set.
		StringParams params = new StringParams();
		IBusinessService businessService = new BusinessService();
		// The loading overlay is dismissed first thing in both callbacks, so it closes whether the
		// request succeeds or fails.
		HSHud.showLoadingMessage(aty, "", true);
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_INVERT_ACCOUNT_INFO), aty, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				HSHud.dismiss();
				JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					jsonObject.getString("retcode").equals("success");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String msg) {
				HSHud.dismiss();
				HSHud.showErrorMessage(aty, msg);
			}
		}, params);
	}
}
