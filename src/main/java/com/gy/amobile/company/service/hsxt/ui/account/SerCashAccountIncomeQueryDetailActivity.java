/*
 * Shows one income record as a ten-row table of fixed sample values, titled with the "type" string
 * passed in the starting intent.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 互生币账户--收入查询详情
 */
public class SerCashAccountIncomeQueryDetailActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	
	private String type;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		// Returns null when the starting intent carries no "type" extra; initWidget builds the
		// title from this value, so it must be read first.
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		
		// The type string is placed in front of the localized "order check" label.
		titleBar.setTitleText(type + getResources().getString(R.string.order_check));
		
		// Row indexes 0 to 9 set display order; all values here are literal sample text, not
		// loaded data.
		hsTableView.addTableItem(0, R.color.content_font_color, -1, getResources().getString(R.string.serial_number_of_business), "HS566464646464");
		hsTableView.addTableItem(1, R.color.content_font_color, -1, getResources().getString(R.string.business_time), "2014-10-25 17:25");
		hsTableView.addTableItem(2, R.color.content_font_color, -1, getResources().getString(R.string.card_number), "05 004 03 2565");
		hsTableView.addTableItem(3, R.color.content_font_color, -1, getResources().getString(R.string.accept_way), "--");
		hsTableView.addTableItem(4, R.color.content_font_color, -1, getResources().getString(R.string.business_type), "支出");
		hsTableView.addTableItem(5, R.color.content_font_color, -1, getResources().getString(R.string.subject), "投资分红");
		// The amount row alone gets the red2 color for its value.
		hsTableView.addTableItem(6, R.color.content_font_color, R.color.red2, getResources().getString(R.string.happened_sum), "-500.00");
		hsTableView.addTableItem(7, R.color.content_font_color, -1, getResources().getString(R.string.remainder_sum), "28,500.00");
		hsTableView.addTableItem(8, R.color.content_font_color, -1, getResources().getString(R.string.settlement_currency), "人民币");
		hsTableView.addTableItem(9, R.color.content_font_color, -1, getResources().getString(R.string.business_result), "处理成功");
		
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		// Enlarges only the right-hand text of row 6, the amount row.
		hsTableView.setTextSize(R.id.tv_right, 6, getResources().getDimension(R.dimen.hstable_title_font));
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// No widget in this screen is handled; every click falls to the default case.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
