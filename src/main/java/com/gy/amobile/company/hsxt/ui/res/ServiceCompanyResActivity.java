/*
 * Displays a read-only summary of service company resource and card counts. initData fills a
 * ServiceCompanyInfo with fixed figures, initWidget copies each figure into its own table row, and
 * the query button leads on to the search screen. initWidget reads info, so it depends on initData
 * having run first; otherwise info would be null there.
 */
package com.gy.amobile.company.hsxt.ui.res;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ServiceCompanyInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class ServiceCompanyResActivity extends BaseActivity{
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview_other)
	private HSTableView  hsTableViewOther;
	@BindView(id = R.id.bt_query, click = true)
    private Button btQuery;
	
	/**
	 * Built in initData and read by initWidget; it is not refreshed afterwards, so the table shows
	 * these figures for the life of the screen.
	 */
	private ServiceCompanyInfo info;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_res_service_company);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// The counts are set here rather than fetched, so every opening of the screen shows the
		// same numbers.
		info = new ServiceCompanyInfo();
		info.setId(1);
		info.setSystemRes(10098);
		info.setUseRes(1030);
		info.setAuthentication(500);
		info.setUnAuthentication(20);
		info.setUseCards(10);
		info.setEnlivenCards(10);
		info.setSleepingCards(1);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		
		titleBar.setTitleText(getResources().getString(R.string.service_company_res));
		
		// Disabling the table keeps its rows from reacting to touches, since they only display
		// values.
		hsTableViewOther.setEnabled(false);
		
		
		// Rows are indexed 0 to 6 in display order, and each count is turned into text with
		// String.valueOf, so 10098 appears as "10098".
		hsTableViewOther.addTableItem(0,getResources().getString(R.string.system_res_total),
				String.valueOf(info.getSystemRes()),  -1, false);
        
		hsTableViewOther.addTableItem(1,getResources().getString(R.string.use_res_total),
				String.valueOf(info.getUseRes()),  -1, false);
        
		hsTableViewOther.addTableItem(2,getResources().getString(R.string.authentication_point_cards),
				String.valueOf(info.getAuthentication()),  -1, false,30);
        
		hsTableViewOther.addTableItem(3,getResources().getString(R.string.unauthentication_point_cards),
				String.valueOf(info.getUnAuthentication()), -1, false);
 
		hsTableViewOther.addTableItem(4,getResources().getString(R.string.use_point_cards),
				String.valueOf(info.getUseCards()), -1, false);
        
		hsTableViewOther.addTableItem(5,getResources().getString(R.string.enliven_point_cards),
				String.valueOf(info.getEnlivenCards()), -1, false);
        
		hsTableViewOther.addTableItem(6,getResources().getString(R.string.sleeping_point_cards),
				String.valueOf(info.getSleepingCards()), -1, false);
		hsTableViewOther.commit();
        
	}



	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()){
			// bt_query is bound with click = true, which is how its taps reach widgetClick.
			case R.id.bt_query:
				showActivity(aty,ServiceCompanyResQueryActivity.class);
				break;
		}
	}
 

	



}
