/*
 * Shows the 互生币 account hub. initData looks up the cached user's employee account. initWidget
 * builds two summary rows and a four-entry menu. A click listener maps each menu entry's index to
 * the activity it opens, so the order in which entries are added decides where a tap leads.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

public class SerHSBCashAccountActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hsTableViewSecond)
	private HSTableView hsTableViewSec;

	@BindView(id = R.id.tbvCashAcc)
	private UITableView tbvPointAcc;

	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

	private int accBal = 12000;
	private int accGold = 12000;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb2cash_acc);
	}

	@Override
	protected void initData() {
		super.initData();
		getCashAcc();
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);

		titleBar.setTitleText(getResources().getString(R.string.HSB_account));
		 
		// Both summary rows are added with empty value strings.
		hsTableViewSec.addTableItem(0,R.color.content_font_color , R.color.yellow, getResources().getString(R.string.currency_in_circulation), "");
		hsTableViewSec.addTableItem(1,R.color.content_font_color, R.color.yellow, getResources().getString(R.string.charitable_rescue_fund), "");
		hsTableViewSec.commit();

		// The listener is attached before the entries are added; taps are reported by entry index.
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		tbvPointAcc.setClickListener(tableViewClickListener);
		// Entries are indexed 0 to 3 in the order added here, matching the cases in
		// UITableViewClickListener. Inserting or reordering an entry means updating that switch
		// too.
		tbvPointAcc.addBasicItem(R.drawable.img_hsb2cash_little, getResources()
				.getString(R.string.HS_coins_to_cash), null);
		tbvPointAcc.addBasicItem(R.drawable.img_buy_hsb, getResources()
				.getString(R.string.buy_hsb), null);

		tbvPointAcc.addBasicItem(R.drawable.person_account_details,getResources().getString(R.string.operating_income_account_detail_query),
				null);
		 
		tbvPointAcc.addBasicItem(R.drawable.person_account_details,
				getResources().getString(R.string.assist_gold_account_detail_query), null);

		tbvPointAcc.commit();
	}

	/**
	 * Reads the User stored in preferences under USER_INFO and, if present, its EmployeeAccount.
	 * The null checks on each step mean that a missing user or account skips the getter calls
	 * instead of throwing.
	 */
	private void getCashAcc() {
		new UserService();
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}

		if (employeeAct != null) {
			employeeAct.getEnterpriseResourceNo();
			employeeAct.getAccountNo();

		}
	}

	// 点击监听
	private class UITableViewClickListener implements UITableView.ClickListener {

		@SuppressLint("NewApi") 
		@Override
		public void onClick(int index) {

			// The index comes from the order of addBasicItem calls in initWidget. Any index
			// outside 0 to 3 reaches the empty default and opens nothing.
			switch (index) {

			case 0:
				// 互生币转货币
				startActivity(new Intent(aty, SerHSB2CashActivity.class));

				break;
			// Entry 1 opens the purchase screen through showActivity, while the other entries
			// build an Intent and call startActivity directly.
			case 1:
				showActivity(aty, SerPurchaseHSBActivity.class);

				break;
			case 2:
				// 经营收入帐户资金查询
				startActivity(new Intent(aty, SerHSBCashAccountQueryActivity.class));
				break;
			case 3:
				// 货币帮扶资金查询
				startActivity(new Intent(aty, SerHSBTurnAssistQueryActivity.class));
				break;
			default: {
			}
			}

		}
	}
}
