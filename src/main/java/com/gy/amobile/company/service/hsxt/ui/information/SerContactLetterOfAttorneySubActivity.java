/*
 * Shows the letter-of-attorney template screen, opened from the template link on the upload
 * screen. It sets the layout and puts the letter-of-attorney title on the title bar.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * <p> 
 * 委托书模板下载页面
 * </br>
 * </p>
 */
public class SerContactLetterOfAttorneySubActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contact_letter_of_attorney_sub);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.contact_letter_of_attorney));
	}
	
}
