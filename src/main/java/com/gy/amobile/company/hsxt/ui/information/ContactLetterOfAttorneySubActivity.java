/*
 * Shows a fixed letter-of-attorney layout and sets only its title; no data is read or passed.
 */
package com.gy.amobile.company.hsxt.ui.information;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

public class ContactLetterOfAttorneySubActivity extends BaseActivity {

	/** title */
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
