/*
 * Acts as the home menu for the network declaration intention flow, listing two query entries and
 * opening the matching screen when one is tapped. initWidget registers an inner listener, then
 * adds the rows and commits the table. The listener maps the row position to a screen.
 */
package com.gy.amobile.company.service.hsxt.ui.intention;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 网络申报意向--首页
 *
 */
public class SerIntentionCompanyAcitivty extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.tableView)
	private UITableView uiTableView;
	
	/**
	 * Positions follow the addBasicItem order in initWidget: 0 schedule query, 1 contract query.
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
		
		// The listener is attached before any rows are added, and both steps happen before commit.
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		uiTableView.setClickListener(tableViewClickListener);
		
		uiTableView.addBasicItem(R.drawable.hsxt_business_sms_point_invest, getResources().getString(R.string.schedule_query), null);
		uiTableView.addBasicItem(R.drawable.hsxt_business_sms_point_invest, getResources().getString(R.string.contract_query), null);
		
		uiTableView.commit();
	}

	/**
	 * This is an inner class so it can reach the activity's aty and showActivity. Index 0 opens
	 * schedule query, index 1 opens contract query, and any other index does nothing.
	 */
	private class UITableViewClickListener implements UITableView.ClickListener {
		@Override
		public void onClick(int index) {
			switch (index) {
			case TABLE_QUERYREPORT:
				showActivity(aty, SerIntentionScheduleQueryActivity.class);
				break;
			case TABLE_CONTRACTQUERY:
				showActivity(aty, SerIntentionContractQueryActivity.class);
				break;
			default:
				break;
			}
		}
	}
}
