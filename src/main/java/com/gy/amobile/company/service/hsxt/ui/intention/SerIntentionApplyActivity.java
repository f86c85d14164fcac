/*
 * Lets the user pick a country, province and city from dropdown rows to find a service company,
 * then opens the search result screen when the query button is pressed. initWidget loads three
 * string arrays from resources, wraps each in a list for its row and adds a fourth row for the
 * service company. widgetClick handles the bound button. The selected values are not read anywhere
 * in this class.
 */
package com.gy.amobile.company.service.hsxt.ui.intention;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.Arrays;

/**
 * 网络申报意向--查询服务公司
 *
 */
public class SerIntentionApplyActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(click=true, id = R.id.bt_query_now)
	private Button btQuery;
	
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_intention_apply);
	}
	
	/**
	 * These are filled from array resources in initWidget, and each one backs one selector row.
	 */
	private String[] country;
	private String[] province;
	private String[] city;
	
	@Override
	protected void initWidget() {
		super.initWidget();
		
		titleBar.setTitleText(getResources().getString(R.string.search_service_company));
		
		country = getResources().getStringArray(R.array.hsxt_intention_apply_country);
		province = getResources().getStringArray(R.array.hsxt_intention_apply_province);
		city = getResources().getStringArray(R.array.hsxt_intention_apply_city);
		
		// Rows 0 to 2 use spineer_selector as their drawable and the matching array as their
		// choices. Arrays.asList gives a fixed-size list backed by that array.
		hsTableview.addTableItem(0, R.drawable.spineer_selector, R.color.content_font_color, getResources().getString(R.string.country), 
				getResources().getString(R.string.choose_country), Arrays.asList(country), 1);
		hsTableview.addTableItem(1, R.drawable.spineer_selector, R.color.content_font_color, getResources().getString(R.string.province), 
				getResources().getString(R.string.choose_province), Arrays.asList(province), 1);
		hsTableview.addTableItem(2, R.drawable.spineer_selector, R.color.content_font_color, getResources().getString(R.string.city), 
				getResources().getString(R.string.choose_city), Arrays.asList(city), 1);
		// Row 3 uses a different addTableItem overload with no drawable (-1), a label, a null
		// value and true.
		hsTableview.addTableItem(3, -1, getResources().getString(R.string.service_company), null, true);
		
		hsTableview.commit();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.bt_query_now:
				// The search screen is opened with only aty and the target class, so no selection
				// is passed on.
				showActivity(aty, SerIntentionApplyServSearchActivity.class);
				break;
		}
	}
}
