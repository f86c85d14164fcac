/*
 * Account operations menu for the company edition. It reuses the hsxt_account_home layout, fills
 * its first table with four operation rows in initWidget, and opens the matching operation screen
 * for each tapped row. The row order in initWidget and the constants used in the switch must
 * agree.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.ui.account.CashAccountTransferActivity;
import com.gy.amobile.company.hsxt.ui.account.HSB2CashActivity;
import com.gy.amobile.company.hsxt.ui.account.Point2CashActivity;
import com.gy.amobile.company.hsxt.ui.account.PointInvestActivity;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 ************************************************<br>
 * 	
 *  企业版账户操作
 *  1.积分投资2.积分转现金3.现金转账互生4.互生币转现金
 *
 * ************************************************
 */
public class SerAccountOperateActivity extends BaseActivity
{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tbvAccounts)
	private UITableView tbvAccounts;
	@BindView(id = R.id.tbvAccountsSec)
	private UITableView tbvAccountsSec;
	@BindView(id = R.id.tbvAccountsTrd)
	private UITableView tbvAccountsTrd;
	
	/**
	 * Several of these constants share a value, such as TABLE_SALE and TABLE_INVEST at 0, or
	 * TABLE_BANK, TABLE_CASH_TO_BUSINESS and TABLE_SALES_TO_CASH at 2. A switch cannot hold two
	 * cases with the same value, so only one constant per value can be used there.
	 */
	private static final int TABLE_INVEST = 0; // 企业积分投资
	private static final int TABLE_POINT = 1; // 积分转现金
	private static final int TABLE_SALE = 0; // 销售积分兑现
	private static final int TABLE_CASH = 1; // 现金
	private static final int TABLE_BANK = 2; // 银行卡
	private static final int TABLE_CASH_TO_BUSINESS = 2; // 现金转账
	private static final int TABLE_SALES_TO_CASH = 2; // 销售积分转现金
	private static final int TABLE_HSB = 3; // 互生比
	private static final int TABLE_HSB_TO_ASSI = 1; // 互生比转业务辅助金
	private static final int TABLE_HSB_TO_CASH = 0; //互生币转现金

	@Override
	public void setRootView()
	{
		setContentView(R.layout.hsxt_account_home);
	}

	@Override
	protected void initData()
	{
		super.initData();

	}

	@Override
	protected void initWidget()
	{
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.operate_account));

		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);

		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		// The four rows are, in order: point investment (0), points to currency (1), currency
		// transfer to bank (2) and HS coins to cash (3), matching the case values in the listener.
		tbvAccounts.setClickListener(tableViewClickListener);
		tbvAccounts.addBasicItem(R.drawable.person_account_invest_acc,
		        getResources().getString(R.string.points_of_investment), null);
		tbvAccounts.addBasicItem(R.drawable.person_account_2_cash,
		        getResources().getString(R.string.points_turn_to_currency), null);
		tbvAccounts.addBasicItem(R.drawable.person_account_cash_transfer,
		        getResources().getString(R.string.currency_transfer_bank), null);
		tbvAccounts.addBasicItem(R.drawable.img_hsb2cash_little,
		        getResources().getString(R.string.HS_coins_to_cash), null);
		tbvAccounts.commit();
	}

	private class UITableViewClickListener implements UITableView.ClickListener
	{
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index)
		{
			// The cases use the distinct values 0, 1, 2 and 3, one for each row. An index outside
			// these does nothing.
			switch (index)
			{
				case TABLE_INVEST: // 积分投资
						showActivity(aty, PointInvestActivity.class);        
					break;
				case TABLE_POINT: // 积分转现金
						showActivity(aty, Point2CashActivity.class);
					break;
				case TABLE_CASH_TO_BUSINESS: //现金转账互生银行
						showActivity(aty, CashAccountTransferActivity.class);
					break;
				case TABLE_HSB: //互生币转现金
						showActivity(aty, HSB2CashActivity.class);
					break;
				default:
					break;
			}

		}

	}
}
