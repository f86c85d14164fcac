/*
 * Shows the about screen: the title comes from the about_HS string and the long about text is
 * loaded into tvAbout.
 */
package com.gy.amobile.company.hsxt.ui.setting;

import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

public class AboutActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar, click = true)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_about)
	private TextView tvAbout;
	@BindView(id = R.id.tv_title)
	private TextView tv_title;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_setting_about);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		tvAbout.setText(R.string.setting_about);
		// ScrollingMovementMethod lets the TextView scroll text taller than itself without a
		// surrounding ScrollView.
		tvAbout.setMovementMethod(ScrollingMovementMethod.getInstance());
		tv_title.setText(getResources().getString(R.string.about_HS));
	}
}
