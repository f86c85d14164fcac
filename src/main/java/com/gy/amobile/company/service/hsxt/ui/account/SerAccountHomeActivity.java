/*
 * Company resource-account menu. initWidget fills a UITableView with five rows, each an icon and a
 * localized title, and registers a click listener. That listener turns the tapped row index into
 * the account screen to open. The TABLE_ constants are those row indices, so they must follow the
 * order in which the rows are added.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.ui.account.CityTaxDockingAccountActivity;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 ************************************************<br>
 * 	
 * 	资源账户
 * 	
 ************************************************
 */
public class SerAccountHomeActivity extends BaseActivity {
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
	@BindView(id = R.id.tbvAccounts)
	private UITableView tbvAccounts;
	
	/**
	 * Each value is a row position in tbvAccounts; reordering the addBasicItem calls without
	 * changing these constants would open the wrong account screens.
	 */
	private static final int TABLE_POINT = 0; // 积分账户
	private static final int TABLE_CASH = 1; // 现金账户
	private static final int TABLE_INVEST = 2; // 投资账户
	private static final int TABLE_HSB = 3; // 互生币账户
	private static final int TABLE_TAX = 4; // 城市税务局对接账户
	private static final int TABLE_ASSIST = 5; // 业务进项辅助金账户
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_home);
	}

	@Override
	protected void initData() {
		super.initData();
	 
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.company_account));
		
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		// The listener is set before the rows are added. All rows report taps to it by index.
		tbvAccounts.setClickListener(tableViewClickListener);
		tbvAccounts.addBasicItem(R.drawable.person_account_point_acc,getResources().getString(R.string.points_account),null);
		tbvAccounts.addBasicItem(R.drawable.person_account_cash_acc, getResources().getString(R.string.cash_account),null);
		tbvAccounts.addBasicItem(R.drawable.img_invest_acc, getResources().getString(R.string.investment_account),null);
		tbvAccounts.addBasicItem(R.drawable.img_hsb_account_little, getResources().getString(R.string.HSB_account), null);
		tbvAccounts.addBasicItem(R.drawable.img_tax_little, getResources().getString(R.string.city_tax_butt_joint_account), null);
	
		// commit is called after every row has been added, so the table shows the full list.
		tbvAccounts.commit();
	  
	 
	}
	
	private class UITableViewClickListener implements UITableView.ClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
				// Indices 0 to 4 match the five rows added in initWidget; any other index matches
				// no case and is ignored.
				switch (index) {
				case TABLE_POINT: // 积分
						showActivity(aty, SerPointAccountActivity.class);
					break;
				case TABLE_CASH: //现金资金
						showActivity(aty, SerCashAccountActivity.class);
					break;
				case TABLE_INVEST: //投资
						showActivity(aty, SerInvestAccountActivity.class);
					break;
				case TABLE_HSB: //互生币 
						showActivity(aty, SerHSBCashAccountActivity.class);
					break;
				case TABLE_TAX: //城市税务局对接账户
						showActivity(aty, CityTaxDockingAccountActivity.class);
					break;
				default:
					break;
				}

		}

	}
}
