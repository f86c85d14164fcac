/*
 * Shows one transaction as a ten-row table of fixed text values, under a title built from the type
 * intent extra plus a fixed suffix. initWidget reads the type field that initData sets.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * @module 互生币-转现金账户交易查询详情页
 */
public class SerHSBCashAccountQueryDetailActivity extends BaseActivity{
	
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
		// getStringExtra returns null when no type extra was sent, and string concatenation then
		// puts the text null before the title suffix.
		type = getIntent().getStringExtra("type");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(type + getResources().getString(R.string.order_check));
		hsTableView.addTableItem(0, R.color.content_font_color, -1, getResources().getString(R.string.serial_number_of_business), "HS566464646464");
		hsTableView.addTableItem(1, R.color.content_font_color, -1, getResources().getString(R.string.business_time), "2014-10-25 17:25");
		hsTableView.addTableItem(2, R.color.content_font_color, -1, getResources().getString(R.string.card_number), "05 004 03 2565");
		hsTableView.addTableItem(3, R.color.content_font_color, -1, getResources().getString(R.string.accept_way), "--");
		hsTableView.addTableItem(4, R.color.content_font_color, -1, getResources().getString(R.string.business_type), "支出");
		hsTableView.addTableItem(5, R.color.content_font_color, -1, getResources().getString(R.string.subject), "投资分红");
		// Only the amount row uses a red value colour, and its right text is resized after commit.
		hsTableView.addTableItem(6, R.color.content_font_color, R.color.red2, getResources().getString(R.string.happened_sum), "-500.00");
		hsTableView.addTableItem(7, R.color.content_font_color, -1, getResources().getString(R.string.remainder_sum), "28,500.00");
		hsTableView.addTableItem(8, R.color.content_font_color, -1, getResources().getString(R.string.settlement_currency), "人民币");
		hsTableView.addTableItem(9, R.color.content_font_color, -1, getResources().getString(R.string.business_result), "处理成功");
		
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		
		hsTableView.setTextSize(R.id.tv_right, 6, getResources().getDimension(R.dimen.hstable_title_font));
		
	}
	
	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Clicks go only to the base class, because this switch has no cases.
		switch (v.getId()) {
	
		}
	}

}
