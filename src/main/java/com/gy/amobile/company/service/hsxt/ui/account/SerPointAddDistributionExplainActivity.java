/*
 * Shows an explanation screen whose title is the tips text received as an intent extra.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

public class SerPointAddDistributionExplainActivity extends BaseActivity{
    @BindView(id=R.id.title_bar)
	private TitleBar titleBar;
    /**
     * Null when the intent carries no tips extra.
     */
    private String tips;
	@Override
	protected void initData() {
		super.initData();
		tips = getIntent().getStringExtra("tips");
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_point_add_distribution_explain);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(tips);
	}
	
}
