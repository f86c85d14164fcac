/*
 * Collects an acceptance number and opens the schedule-query result screen when the query button
 * is pressed. initWidget builds a one-row input table, and widgetClick handles the button bound
 * with click=true. The number entered is not passed to the next screen.
 */
package com.gy.amobile.company.service.hsxt.ui.intention;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 *网络申报意向--申报进度查询
 *
 */
public class SerIntentionScheduleQueryActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(click=true, id = R.id.bt_query_now)
	private Button btQuery;
	
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_intention_schedule_query);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		
		titleBar.setTitleText(getResources().getString(R.string.schedule_query));
		// The single row has no drawable (-1), the accept_number label and a prompt string.
		hsTableview.addTableItem(0, -1, getResources().getString(R.string.accept_number), 
				getResources().getString(R.string.input_accept_number), true);
		hsTableview.commit();
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.bt_query_now:
				// The result screen is opened through showActivity with only aty and the target
				// class.
				showActivity(aty, SerIntentionScheduleQueryResultActivity.class);
				break;
		}
	}
}
