/*
 * Lays out a delay-application screen from fixed values. The first table holds a company name row,
 * an application date and a current status drawn in red. The second table holds the fee and the
 * delay date.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 深资源-申报-延迟申请
 * 
 * @Package com.gy.amobile.company.service.hsxt.ui.declarae
 * @ClassName: SerDelayDeclaraeActivity
 */
public class SerDelayDeclaraeActivity extends BaseActivity {

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewOther)
	private HSTableView hsTableViewOther;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_delay);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("延迟申请");

		// Row 0 puts the company name in the left column and leaves the right column empty, unlike
		// the label and value pairs below.
		hsTableView.addTableItem(0, "示例贸易有限公司", "",
				R.color.content_font_color, false);
		hsTableView.addTableItem(1, "申请日期", "2015-01-01",
				R.color.content_font_color, false);
		hsTableView.addTableItem(2, "当前状态", "待支付", R.color.red, false);
		hsTableView.commit();
		// Called after commit to set the left text view of row 0 to width 300, so the name row is
		// laid out wider than the label columns.
		hsTableView.setTextViewWidth(R.id.tv_left, 0, 300);

		// The second table is filled and committed on its own, separately from the first.
		hsTableViewOther.addTableItem(0, "深资源费", "1,000,000.00",
				R.color.content_font_color, false);
		hsTableViewOther.addTableItem(1, "延迟日期", "2015-03-01",
				R.color.content_font_color, false);
		hsTableViewOther.commit();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:

			break;

		default:
			break;
		}
	}
}
