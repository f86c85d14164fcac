/*
 * Builds a form of three selection rows for country, province and city, each filled from a string
 * array resource, plus one editable service company row. Tapping the query button opens
 * IntentionApplyServSearchActivity.
 */
package com.gy.amobile.company.hsxt.ui.intention;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Arrays;

public class IntentionApplyActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(click = true, id = R.id.bt_query_now)
	private Button btQuery;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	// 用来储存Spinner的选项
	private String[] country;
	private String[] province;
	private String[] city;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_intention_apply);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.search_service_company));
		// 获取Spinner的选项值
		country = getResources().getStringArray(R.array.hsxt_intention_apply_country);
		province = getResources().getStringArray(R.array.hsxt_intention_apply_province);
		city = getResources().getStringArray(R.array.hsxt_intention_apply_city);
		// Arrays.asList wraps the array as a fixed-size list, so the row offers the resource
		// options in their stored order.
		hsTableview.addTableItem(0, R.drawable.spineer_selector, R.color.content_font_color,
				getResources().getString(R.string.country), getResources().getString(R.string.choose_country),
				Arrays.asList(country), 1);
		hsTableview.addTableItem(1, R.drawable.spineer_selector, R.color.content_font_color,
				getResources().getString(R.string.province), getResources().getString(R.string.choose_province),
				Arrays.asList(province), 1);
		hsTableview.addTableItem(2, R.drawable.spineer_selector, R.color.content_font_color,
				getResources().getString(R.string.city), getResources().getString(R.string.choose_city),
				Arrays.asList(city), 1);
		// Row 3 passes null as its hint where the earlier rows pass a prompt string.
		hsTableview.addTableItem(3, -1, getResources().getString(R.string.service_company), null, true);
		hsTableview.commit();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_query_now:
			// Only the activity class is passed to showActivity, so nothing chosen in the table
			// reaches the next screen.
			showActivity(aty, IntentionApplyServSearchActivity.class);
			break;

		default:
			break;
		}
	}

}
