/*
 * Shows the details of one prepaid-account entry as an eight-row table of labels and values. The
 * values are literals set in initWidget, and initData loads nothing. The title is the type field
 * followed by the order-check string. Row 6, the applied invest points, shows its value in red and
 * at a larger text size. A tap on the tips text reaches widgetClick, but that case takes no
 * action.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.view.View;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 预付账户明细详情
 */
public class SerPointPrepayAccountDetailActivity extends BaseActivity {

	@BindView(click = true, id = R.id.tv_tips)
	private TextView tvTips;

	// 动态加入TableView
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewOther)
	private HSTableView hsTableViewOther;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.xuxian)
	private View v_xuxian;
	/**
	 * Starts empty rather than null, so the title concatenation yields only the order-check text
	 * and never the word "null".
	 */
	private String type = "";

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		titleBar.setTitleText(type
				+ getResources().getString(R.string.order_check));
		// Rows are indexed 0 to 7 in insertion order. setTextSize below addresses row 6 by index,
		// so adding a row before it would change which value is enlarged.
		hsTableView.addTableItem(
				0,
				R.color.content_font_color,
				-1,
				getResources().getString(R.string.serial_number_of_business),
				"HS566464646464");
		hsTableView.addTableItem(1, R.color.content_font_color, -1,
				getResources().getString(R.string.business_time),
				"2014-10-25 17:25");
		hsTableView.addTableItem(2, R.color.content_font_color, -1,
				getResources().getString(R.string.card_number),
				"05 004 03 2565");
		hsTableView.addTableItem(3, R.color.content_font_color, -1,
				getResources().getString(R.string.accept_way), "--");
		hsTableView.addTableItem(4, R.color.content_font_color, -1,
				getResources().getString(R.string.business_type), "支出");
		hsTableView.addTableItem(5, R.color.content_font_color, -1,
				getResources().getString(R.string.subject), "投资分红");
		hsTableView.addTableItem(6, R.color.content_font_color, R.color.red2,
				getResources().getString(R.string.apply_invest_points),
				"-500.00");
		hsTableView.addTableItem(7, R.color.content_font_color, -1,
				getResources()
						.getString(R.string.after_trade_remainder_points),
				"28,500.00");
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		// Enlarges the right-hand value of row 6 ("-500.00") using the hstable_title_font
		// dimension. It runs after commit(), once the rows are in place.
		hsTableView.setTextSize(R.id.tv_right, 6, getResources()
				.getDimension(R.dimen.hstable_title_font));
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
		switch (v.getId()) {
		// tv_tips is bound with click enabled, so its taps arrive here, but this case has no
		// action.
		case R.id.tv_tips:
			break;

		}

	}

}
