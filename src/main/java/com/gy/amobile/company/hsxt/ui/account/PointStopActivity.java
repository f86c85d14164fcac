/*
 * Shows the screen for stopping the points activity: it sets the layout and title, and its data
 * hooks only call the base class.
 */
package com.gy.amobile.company.hsxt.ui.account;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

public class PointStopActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_stop);
	}

	 
	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
		
	}
	
	@Override
	protected void initData() {
		super.initData();
		
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("停止积分活动");
		
		

	}

}
