/*
 * Shows one order's details as a ten-row table whose labels come from string resources and whose
 * values are fixed text. setRootView sets the layout, initWidget fills and commits the table and
 * then enlarges one value, and data loading and clicks only defer to BaseActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class SerHSBTurnAssistQueryDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar; // 头部标题
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText("订单详情查询");
		// The first argument places the row, 0 to 9 in display order. The third argument is -1 on
		// every row except row 6, which gets red2 for its value.
		hsTableView.addTableItem(0, R.color.content_font_color, -1, getResources().getString(R.string.serial_number_of_business), "HS566464646464");
		hsTableView.addTableItem(1, R.color.content_font_color, -1, getResources().getString(R.string.business_time), "2014-10-25 17:25");
		hsTableView.addTableItem(2, R.color.content_font_color, -1, getResources().getString(R.string.card_number), "05 004 03 2565");
		hsTableView.addTableItem(3, R.color.content_font_color, -1, getResources().getString(R.string.accept_way), "--");
		hsTableView.addTableItem(4, R.color.content_font_color, -1, getResources().getString(R.string.business_type), "支出");
		hsTableView.addTableItem(5, R.color.content_font_color, -1, getResources().getString(R.string.subject), "投资分红");
		hsTableView.addTableItem(6, R.color.content_font_color, R.color.red2, getResources().getString(R.string.happened_sum), "-500.00");
		hsTableView.addTableItem(7, R.color.content_font_color, -1, getResources().getString(R.string.remainder_sum), "28,500.00");
		hsTableView.addTableItem(8, R.color.content_font_color, -1, getResources().getString(R.string.settlement_currency), "人民币");
		hsTableView.addTableItem(9, R.color.content_font_color, -1, getResources().getString(R.string.business_result), "处理成功");
		// The rows become a list-style table on commit. setTextSize runs after commit and reaches
		// the value view of the committed row 6, the red happened_sum row, by its index.
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		hsTableView.setTextSize(R.id.tv_right, 6, getResources().getDimension(R.dimen.hstable_title_font));
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only the default case exists, so a click here does nothing beyond the base class
		// handling.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
