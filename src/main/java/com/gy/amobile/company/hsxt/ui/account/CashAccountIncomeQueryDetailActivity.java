/*
 * Shows one cash-account income record as a ten-row detail table. `initWidget` builds the title
 * from the `type` extra read in `initData`, so it relies on `initData` having already run. It
 * fills the rows with fixed values, commits the table, and then restyles one row's right-hand
 * text.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 现金账户收益查询详情 
 */
public class CashAccountIncomeQueryDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	
	/** 标题前缀 */
	private String type;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		// If the intent has no `type` extra, `type` stays null, and the concatenation below makes
		// the title begin with the text "null".
		type = this.getIntent().getStringExtra("type");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(type + getResources().getString(R.string.order_check));
		
		// Row indexes run from 0 to 9. `setTextSize` refers to rows by these same indexes, so
		// index 6 addresses the amount row.
		hsTableView.addTableItem(0, R.color.content_font_color, -1,getResources().getString(R.string.serial_number_of_business),  "HS566464646464");
		hsTableView.addTableItem(1, R.color.content_font_color, -1,getResources().getString(R.string.business_time), "2014-10-25 17:25");
		hsTableView.addTableItem(2, R.color.content_font_color, -1,getResources().getString(R.string.card_number), "05 004 03 2565");
		hsTableView.addTableItem(3, R.color.content_font_color, -1,getResources().getString(R.string.accept_way), "--");
		hsTableView.addTableItem(4, R.color.content_font_color, -1,getResources().getString(R.string.business_type), "支出");
		hsTableView.addTableItem(5, R.color.content_font_color, -1,getResources().getString(R.string.subject), "投资分红");
		// This amount row is the only one that passes a colour (`red2`) in the third argument;
		// every other row passes -1.
		hsTableView.addTableItem(6, R.color.content_font_color, R.color.red2, getResources().getString(R.string.happened_sum), "-500.00");
		hsTableView.addTableItem(7, R.color.content_font_color, -1,getResources().getString(R.string.remainder_sum), "28,500.00");
		hsTableView.addTableItem(8, R.color.content_font_color, -1,getResources().getString(R.string.settlement_currency), "人民币");
		hsTableView.addTableItem(9, R.color.content_font_color, -1,getResources().getString(R.string.business_result), "处理成功");
		
		hsTableView.setIsListItem(true);// 设置是sclistview的布局
		hsTableView.commit();
		// This runs after `commit`. It targets the `tv_right` view of row 6, the amount, and sets
		// its text to the `hstable_title_font` dimension.
		hsTableView.setTextSize(R.id.tv_right, 6,getResources().getDimension(R.dimen.hstable_title_font));
	}
	
	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only a default branch exists, so a click does nothing beyond what `super.widgetClick`
		// does.
		switch (v.getId()) {

		
		default:
			break;
		}
	}
	
}
