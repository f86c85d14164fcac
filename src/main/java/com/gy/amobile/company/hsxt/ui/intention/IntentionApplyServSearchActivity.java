/*
 * Shows the screen opened by the query button of IntentionApplyActivity, setting its layout and
 * its title from the contract_query_result string, and binds the list view from the hs_tableview
 * id.
 */
package com.gy.amobile.company.hsxt.ui.intention;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;

public class IntentionApplyServSearchActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSListView listView;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_intention_apply_search);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.contract_query_result));
	}
}
