/*
 * Shows the declaration-management menu as a four-row table and opens a different screen for each
 * tapped row. initWidget sets the title, attaches the click listener and adds the rows in a fixed
 * order. The listener maps the tapped row index back to a target activity through the TABLE_
 * constants, so those constants must match the order of the addBasicItem calls.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.annotation.SuppressLint;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 申报管理首页
 */
public class SerDeclaraeHomeActivity extends BaseActivity {
	/**
	 * 服务公司申报
	 */
	private final static int TABLE_COMPANY = 0;

	/**
	 * 申报记录查询
	 */
	private final static int TABLE_RECORD_QUERY = 1;
	
	/**
	 * 授权码查询
	 */
	private final static int TABLE_AUTHORIZATION = 2;
	
	/**
	 * 意向企业信息查询
	 */
	private final static int TABLE_INTENTION = 3;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.uiTableView)
	private UITableView uiTableView;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_home);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.declarae_manage));
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		uiTableView.setClickListener(tableViewClickListener);
		// The order of these four calls sets the row indices 0 to 3 that the TABLE_ constants
		// name. Moving a row without changing its constant makes that row open the wrong screen.
		uiTableView.addBasicItem(R.drawable.image_company_declare,getResources().getString(R.string.enterprises_applying),null);
		uiTableView.addBasicItem(R.drawable.hsxt_reporting_schedule_query,getResources().getString(R.string.declare_record_inquiry),null);
		uiTableView.addBasicItem(R.drawable.hsxt_reporting_schedule_query,getResources().getString(R.string.authorization_code_query),null);
		uiTableView.addBasicItem(R.drawable.person_declare_intent,getResources().getString(R.string.intention_customer_information),null);
		uiTableView.commit();
	}

	/**
	 * Receives the zero-based index of the tapped row. An index outside 0 to 3 falls to default
	 * and opens nothing.
	 */
	private class UITableViewClickListener implements UITableView.ClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			switch (index) {
			case TABLE_COMPANY:
				// 企业申报
				showActivity(aty, SerCompanyDeclareTypeActivity.class);
				break;
			case TABLE_RECORD_QUERY:
				// 申报记录查询
				showActivity(aty,SerDeclaraeRecordQueryActivity.class);
				break;
			case TABLE_AUTHORIZATION:
				// 授权码查询
				showActivity(aty,SerAuthCodeQueryActivity.class);
				break;
			case TABLE_INTENTION:
				// 意向企业信息查询
				showActivity(aty,SerIntentCompanyInfosQueryActivity.class);
				break;
			default:
				break;
			}
		}
	}
}
