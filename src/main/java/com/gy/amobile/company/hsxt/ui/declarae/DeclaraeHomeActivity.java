/*
 * Landing screen for company declaration: a title bar plus a UITableView of five menu rows. One
 * click listener maps the tapped row's index to an activity and opens it. The index constants must
 * stay in the same order as the addBasicItem calls, because the switch matches on position.
 */
package com.gy.amobile.company.hsxt.ui.declarae;

import android.annotation.SuppressLint;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 企业申报列表的主页
 */
public class DeclaraeHomeActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.uiTableView)
	private UITableView uiTableView;

	/**
	 * These values are click indices: the first addBasicItem row is 0 and the fifth, the contract
	 * list, is 4. Adding or reordering rows means updating these constants.
	 */
	private final static int TABLE_COMPANY = 0;
	private final static int TABLE_DELAY = 1;
	private final static int TABLE_RECORD_QUERY = 2;
	private final static int TABLE_MANAGE = 3;
	private final static int TABLE_CONTRACT_QUERY = 4;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_home);
	}

	/**
	 * Both init hooks only defer to the base class.
	 */
	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("企业申报管理");

		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		// The listener is set before the rows are added; it receives the tapped row's index.
		uiTableView.setClickListener(tableViewClickListener);

		// Added in index order 0 to 4, matching TABLE_COMPANY through TABLE_CONTRACT_QUERY.
		uiTableView.addBasicItem(R.drawable.person_account_point_acc, "企业申报", null);
		uiTableView.addBasicItem(R.drawable.person_account_point_acc, "延迟申报", null);
		uiTableView.addBasicItem(R.drawable.person_account_point_acc, "申报记录查询", null);
		uiTableView.addBasicItem(R.drawable.person_account_point_acc, "意向企业申请管理", null);

		uiTableView.addBasicItem(R.drawable.person_account_point_acc, "合同列表查询", null);

		uiTableView.commit();
	}

	private class UITableViewClickListener implements UITableView.ClickListener {

		@Override
		@SuppressLint("NewApi")
		public void onClick(int index) {
			switch (index) {
			case TABLE_COMPANY:// 企业申报
				showActivity(aty, CompanyDeclaraeActivity.class);
				break;
			case TABLE_DELAY:// 延迟申报
				showActivity(aty, DelayDeclaraeActivity.class);
				break;
			case TABLE_RECORD_QUERY:// 申报记录查询
				showActivity(aty, DeclaraeRecordQueryActivity.class);
				break;
			case TABLE_MANAGE:// 意向企业申请管理
				showActivity(aty, CompanyApplyManageActivity.class);
				break;
			case TABLE_CONTRACT_QUERY:// 合同列表查询
				showActivity(aty,
						ContractQueryActivity.class);
				break;
			// Any index outside 0 to 4 does nothing.
			default:
				break;
			}
		}
	}
}
