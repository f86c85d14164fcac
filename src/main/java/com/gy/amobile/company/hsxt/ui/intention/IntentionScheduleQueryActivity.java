/*
 * Shows the schedule query screen with one editable row for the acceptance number, and opens
 * IntentionScheduleQueryResultActivity when the query button is tapped.
 */
package com.gy.amobile.company.hsxt.ui.intention;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class IntentionScheduleQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(click = true, id = R.id.bt_query_now)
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
		// Row 0 is editable (true) and shows the input_accept_number string as its prompt.
		hsTableview.addTableItem(0, -1, getResources().getString(R.string.accept_number),
				getResources().getString(R.string.input_accept_number), true);

		hsTableview.commit();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_query_now:
			// The typed acceptance number is not read or attached, so the result screen opens the
			// same way whatever is entered.
			showActivity(aty, IntentionScheduleQueryResultActivity.class);
			break;

		default:
			break;
		}
	}

}
