/*
 * A consumption screen whose setRootView sets no layout.
 */
package com.gy.amobile.company.mcard.ui;

import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 消费页面
 */
public class PaymentComsumeActivity extends BaseActivity {

	@Override
	public void setRootView() {
	}

}
