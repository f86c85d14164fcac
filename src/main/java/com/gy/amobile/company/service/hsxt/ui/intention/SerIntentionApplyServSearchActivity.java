/*
 * Sets up the service-company search result screen by inflating its layout and setting the title.
 * No items are added to the bound HSListView in this class.
 */
package com.gy.amobile.company.service.hsxt.ui.intention;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSListView;

/**
 *网络申报意向--服务公司查询
 *
 */
public class SerIntentionApplyServSearchActivity extends BaseActivity {
	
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
		// This screen's title reuses the contract_query_result string.
		titleBar.setTitleText(getResources().getString(R.string.contract_query_result));
		
	}
}
