/*
 * Shows a menu of two rows, schedule query and contract query. Tapping a row opens
 * IntentionScheduleQueryActivity or IntentionContractQueryActivity, and the click listener maps
 * the tapped index to a screen through the TABLE_ constants.
 */
package com.gy.amobile.company.hsxt.ui.intention;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

public class IntentionCompanyAcitivty extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tableView)
	private UITableView uiTableView;

	/**
	 * These values are row positions, so they must follow the order of the addBasicItem calls in
	 * initWidget.
	 */
	private static final int TABLE_QUERYREPORT = 0;
	private static final int TABLE_CONTRACTQUERY = 1;
	private static final int TABLE_APPLY = 2;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_intention_company_home);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.res_manager));
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		uiTableView.setClickListener(tableViewClickListener);
		// The first row added is reported as index 0 in onClick and the second as index 1.
		uiTableView.addBasicItem(R.drawable.hsxt_business_sms_point_invest,
				getResources().getString(R.string.schedule_query), null);
		uiTableView.addBasicItem(R.drawable.hsxt_business_sms_point_invest,
				getResources().getString(R.string.contract_query), null);
		uiTableView.commit();
	}

	private class UITableViewClickListener implements UITableView.ClickListener {

		@Override
		public void onClick(int index) {
			// Indexes other than 0 and 1 fall through the switch and open nothing.
			switch (index) {

			case TABLE_QUERYREPORT:
				showActivity(aty, IntentionScheduleQueryActivity.class);
				break;
			case TABLE_CONTRACTQUERY:
				showActivity(aty, IntentionContractQueryActivity.class);
				break;
			}
		}
	}
}
