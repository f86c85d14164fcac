/*
 * Shows the order detail for a transfer to the consume account as a single table row with a fixed
 * amount. The submit button is bound for clicks, but widgetClick has no case of its own, so a
 * click only reaches super.widgetClick.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 转互生币消费账户下一步
 * 
 */

public class SerHSB2ConsumeNextActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.btSubmit)
	private Button btNext;

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb2consume_acc_next);
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();

	}

	@Override
	protected void initData() {
		super.initData();

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("订单详情");

		// The amount shown is a literal string, highlighted in red.
		hsTableView.addTableItem(0, "转互生币消费账户金额", "1,500.00", R.color.red, true);
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, 250);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Only the default branch exists, so R.id.btSubmit falls through with no action.
		switch (v.getId()) {

		default:
			break;
		}

	}
}
