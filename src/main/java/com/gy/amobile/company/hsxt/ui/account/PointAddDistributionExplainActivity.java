/*
 * Shows a fixed explanation layout, with the title bar text taken from the "tips" Intent extra
 * that initData reads before it is set on the title.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.content.Intent;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 分配积分说明
 * 
 */
public class PointAddDistributionExplainActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	// 标题文字
	private String tips;

	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();
		// Null when the launching Intent has no "tips" extra.
		tips = intent.getStringExtra("tips");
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
