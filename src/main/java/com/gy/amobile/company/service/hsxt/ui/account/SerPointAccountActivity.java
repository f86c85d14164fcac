/*
 * Points account screen. It shows three point figures from int fields and a four-item menu that
 * opens the related screens. initWidget formats the figures with exactly two decimals and builds
 * the menu. The order the items are added in fixes the indexes the click listener switches on.
 * initData posts a points account request behind a loading indicator, which either callback
 * dismisses.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.ui.account.Point2HsbActivity;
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

public class SerPointAccountActivity extends BaseActivity {// 积分帐户

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tvAcc_remainder)
	private TextView tvRemainder;// 积分余额
	@BindView(id = R.id.tv_available)
	private TextView tvAccBal;// 可用积分
	@BindView(id = R.id.tv_today)
	private TextView tvAccAvlAmt;// 今日有效积分
	@BindView(id = R.id.tbvPointAcc)
	private UITableView tbvPointAcc;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableview;

	/**
	 * These starting values are what the screen displays. They are also passed as int extras to
	 * the investment screen.
	 */
	private int accBal = 5660;
	private int accAvl = 5660;

	private int accToday = 50; // 今日有效积分

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_acc);
	}

	@Override
	protected void initData() {
		super.initData();
		// 取账户信息
		getPointAcc();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Min and max of two decimals give exactly two, so 5660 shows as "5,660.00" where commas
		// group digits.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		titleBar.setTitleText(getResources()
				.getString(R.string.points_account));
		tvRemainder.setText(nf.format(accBal));
		tvAccBal.setText(nf.format(accAvl));
		tvAccAvlAmt.setText(nf.format(accToday));

		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		tbvPointAcc.setClickListener(tableViewClickListener);
		// Items get indexes 0 to 3 in the order added here, and onClick relies on that order.
		tbvPointAcc
				.addBasicItem(
						R.drawable.person_account_2_cash,
						getResources().getString(
								R.string.points_turn_to_currency), null);// 积分兑换为可用互生币
		tbvPointAcc.addBasicItem(R.drawable.person_account_invest_acc,
				getResources().getString(R.string.points_of_investment), null);// 积分投资
		tbvPointAcc.addBasicItem(
				R.drawable.img_point_turn_to_hsb,
				getResources().getString(R.string.points_turn_to_hsb), null);// 积分转互生币
		tbvPointAcc.addBasicItem(R.drawable.person_account_details,
				getResources().getString(R.string.account_detail_query), null);// 积分明细查询
		tbvPointAcc.commit();
	}

	private class UITableViewClickListener implements
			UITableView.ClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			// The index is the item's position in the order added in initWidget.
			switch (index) {
			case 0:// 积分兑换为可用互生币
				Intent intent = new Intent(aty,
						SerPoint2CashActivity.class);
				// This passes the displayed formatted text, such as "5,660.00", not the int. The
				// receiving screen therefore gets a String extra.
				intent.putExtra("AccAvl", tvAccBal.getText().toString());
				startActivity(intent);
				break;
			case 1:// 积分投资
				Intent intent2 = new Intent(aty, SerPointInvestActivity.class);
				// Unlike case 0, these are the raw int values.
				intent2.putExtra("accBal", accBal);
				intent2.putExtra("accAvl", accAvl);
				startActivity(intent2);
				break;
			case 2:// 积分转互生币
				Intent intent3 = new Intent(aty, Point2HsbActivity.class);
				startActivity(intent3);
				break;
			case 3:// 积分明细查询
				startActivity(new Intent(aty, SerPointAccountQueryActivity.class));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 获取积分账户信息
	 */
	private void getPointAcc() {
		// A new service instance is created for each request, and the params object is sent empty.
		IBusinessService businessService = new BusinessService();

		StringParams params = new StringParams();

		// The indicator is shown before posting, and both onSuccessJson and onFailure dismiss it.
		// Any new callback path needs the same dismiss.
		HSHud.showLoadingMessage(aty, "", true);
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT),
				aty, new ServiceCallback() {

					@Override
					public void onSuccessJson(String json) {

						HSHud.dismiss();

						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							// getString throws JSONException when "retcode" is absent; the
							// exception is caught and only printed.
							if (jsonObject.getString("retcode").equals(
									"success")) {
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(String msg) {
						HSHud.dismiss();
						// The failure message from the service is shown to the user as-is.
						HSHud.showErrorMessage(aty, msg);
					}
				}, params);
	}

}
