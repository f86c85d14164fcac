/*
 * Main business menu whose three table rows open the system fee payment, account detail query and
 * operator settings screens. initWidget adds the rows and registers a listener that maps the
 * tapped row index to a screen.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.ui.business.CashPaymentActivity;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 业务操作主界面
 * @Package: com.gy.amobile.company.service.hsxt.ui.business
 * @ClassName: SerBusinessActivity
 */

public class SerBusinessActivity extends BaseActivity{

	/**
	 * These indices follow the order of the addBasicItem calls in initWidget; adding or reordering
	 * rows must keep them in step.
	 */
	private static final int TABLE_PAY_SYSTEM_FEE=0;
	private static final int TABLE_ACCOUNT_DETAIL_QUERY=1;
	private static final int TABLE_OPERATOR_SETTING=2;

	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id=R.id.tableView)
	private UITableView uiTableView;

	/** 设置根布局 */
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_home);
	}

	/** 初始化控件 */
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.operation));
		// The listener receives only the row index, which is why the constants must match the row
		// order.
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		uiTableView.setClickListener(tableViewClickListener);
		uiTableView.addBasicItem(R.drawable.img_business_pay, getResources().getString(R.string.pay_system_fee),null);
		uiTableView.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.order_inquiry),null);
		uiTableView.addBasicItem(R.drawable.img_business_operator_setting,getResources().getString(R.string.operator_setting),null);
		uiTableView.commit();
	}

	private class UITableViewClickListener implements UITableView.ClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			// Indices outside the three constants fall through with no action.
			switch (index) {
			case TABLE_PAY_SYSTEM_FEE:
				//缴纳系统费用
				showActivity(aty, CashPaymentActivity.class);
				break;
			case TABLE_ACCOUNT_DETAIL_QUERY:
				//账户明细查询
				showActivity(aty, SerBusinessQueryActivity.class);
				break;
			case TABLE_OPERATOR_SETTING:
				//操作员设置
				showActivity(aty, SerOperatorSettingActivity.class);
				break;
			}
		}
	}

}
