/*
 * Shows the resource-management menu as a one-row table and opens the trust-company resource
 * screen when that row is tapped.
 */
package com.gy.amobile.company.hsxt.ui.res;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/***
 * 资源管理-主界面
 */
public class ResManageActivity extends BaseActivity {
	
	private static final int TABLE_CUSTOMERRES = 0;
	private static final int TABLE_CONSUMER_INFOS = 1;
	private static final int TABLE_POINTSCARD = 2;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tableView)
	private UITableView uiTableView;
	
	private boolean flag = true;
	
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_manage);
	}
	
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.res_manager));
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		uiTableView.setClickListener(tableViewClickListener);
		// This is the only row added, at index 0, which is the value TABLE_CUSTOMERRES matches in
		// the click listener.
		uiTableView.addBasicItem(R.drawable.hsxt_company_res_count, getResources().getString(R.string.consumer_res_count), null);
				
		uiTableView.commit();
		
	}

	private class UITableViewClickListener implements UITableView.ClickListener{

		@Override
		public void onClick(int index) {
			// index is the tapped row's position; any index other than 0 falls through to default
			// and does nothing.
			switch (index) {
			case TABLE_CUSTOMERRES:
				showActivity(aty,TrustCompanyResActivity.class);
				break;

			default:
				break;
			}
		}
	}
	 
}
