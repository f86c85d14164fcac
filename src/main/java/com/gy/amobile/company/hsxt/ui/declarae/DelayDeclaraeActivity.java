/*
 * Shows a delay application as two tables of fixed sample values: the first holds the company,
 * application date and status, and the second holds the fee and delay date. Clicks on the submit
 * button reach widgetClick through the click flag on its BindView.
 */
package com.gy.amobile.company.hsxt.ui.declarae;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 延迟申报界面
 * 
 */
public class DelayDeclaraeActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewOther)
	private HSTableView hsTableViewOther;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_declarae_delay);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText("延迟申请");
		// Arguments are row index, label, value, text color and a final flag; row 0 uses the
		// company name as its label and leaves the value empty.
		hsTableView.addTableItem(0, "示例餐饮有限公司", "", R.color.content_font_color, false);
		hsTableView.addTableItem(1, "申请日期", "2015-01-01", R.color.content_font_color, false);
		// The status value is drawn in red, unlike the other rows.
		hsTableView.addTableItem(2, "当前状态", "待支付", R.color.red, false);
		hsTableView.commit();

		hsTableViewOther.addTableItem(0, "深资源费", "1,000,000.00", R.color.content_font_color, false);
		hsTableViewOther.addTableItem(1, "延迟日期", "2015-03-01", R.color.content_font_color, false);
		hsTableViewOther.commit();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		// btSubmit reaches here because its BindView sets click = true; that case takes no action.
		switch (v.getId()) {
		case R.id.btSubmit:
			break;

		default:
			break;
		}

	}

}
