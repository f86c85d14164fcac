/*
 * Shows one point account record as a table of fixed values, with a title built from the type
 * extra and a link to an explanation screen. initWidget uses type, which initData reads from the
 * intent, for the title and to decide whether the underlined tips text is shown. widgetClick then
 * sends that tips text to SerPointAddDistributionExplainActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class SerPointAccountQueryDetailActivity extends BaseActivity{
    @BindView(id=R.id.title_bar)
	private TitleBar titleBar;
    @BindView(id=R.id.hsTableView)
	private HSTableView hsTableView;
    @BindView(click=true,id=R.id.tv_tips)
    private TextView tvTips;
    /**
     * Null when the intent has no type extra, as when a row of the list screen opens this screen;
     * string concatenation then puts the text null before the title.
     */
    private String type;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(type+getResources().getString(R.string.order_check));
		// Only this exact type string shows the link; calling equals on the literal means a null
		// type simply fails the test.
		if("积分在增值分配".equals(type)){
			// OR-ing keeps the paint's existing flags and adds underlining.
			tvTips.getPaint().setFlags(tvTips.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
			tvTips.setVisibility(View.VISIBLE);
		}
		// Rows 0 to 7 hold fixed values; row 6, the invested points, shows its value in red2 and
		// gets a larger right-hand text size after commit.
		hsTableView.addTableItem(0,R.color.content_font_color, -1, getResources().getString(R.string.serial_number_of_business),"HS566464646464");
		hsTableView.addTableItem(1,R.color.content_font_color, -1, getResources().getString(R.string.business_time),"2014-10-25 17:25");
		hsTableView.addTableItem(2,R.color.content_font_color, -1, getResources().getString(R.string.card_number),"05 004 03 2565");
		hsTableView.addTableItem(3,R.color.content_font_color, -1, getResources().getString(R.string.accept_way),"--");
		hsTableView.addTableItem(4,R.color.content_font_color, -1, getResources().getString(R.string.business_type),"支出");
		hsTableView.addTableItem(5,R.color.content_font_color, -1, getResources().getString(R.string.subject),"投资分红");
		hsTableView.addTableItem(6,R.color.content_font_color, R.color.red2,getResources().getString(R.string.apply_invest_points), "-500.00");
		hsTableView.addTableItem(7,R.color.content_font_color, -1, getResources().getString(R.string.after_trade_remainder_points),"28,500.00");
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		hsTableView.setTextSize(R.id.tv_right,6,getResources().getDimension(R.dimen.hstable_title_font));
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}
	@Override
	protected void initData() {
		super.initData();
		type = getIntent().getStringExtra("type");
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_tips:
			Intent intent = new Intent(aty,SerPointAddDistributionExplainActivity.class);
			// Passes the tips text, which the explain screen uses as its title.
			intent.putExtra("tips", tvTips.getText());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
