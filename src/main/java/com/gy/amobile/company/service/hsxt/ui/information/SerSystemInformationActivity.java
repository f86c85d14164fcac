/*
 * Shows the company's registration details as a six-row table under a title. Each row pairs a
 * label from string resources with a literal value written in this method. Every row passes -1 as
 * its color argument and false as its last argument.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 服务管理----应用信息
 *
 */
public class SerSystemInformationActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_system);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.company_registration_information));
		// Rows are numbered 0 to 5 in display order, and all values are fixed strings, so nothing
		// here reads data from elsewhere.
		hsTableView.addTableItem(0, getResources().getString(R.string.company_code), "05160800000", -1, false);
		hsTableView.addTableItem(1, getResources().getString(R.string.record_date), "2014-1-14", -1, false);
		hsTableView.addTableItem(2, getResources().getString(R.string.company_chinese_name), "示例商贸企业", -1, false);
		hsTableView.addTableItem(3, getResources().getString(R.string.company_english_name), "Example Trading", -1, false);
		hsTableView.addTableItem(4, getResources().getString(R.string.company_location), "广东省中山市", -1, false);
		hsTableView.addTableItem(5, getResources().getString(R.string.settlement_money), "人民币", -1, false);
		hsTableView.commit();
		// Called after commit, this sets the width of the views with id tv_left to 160.
		hsTableView.setTextViewWidth(R.id.tv_left, 160);
	}
}
