/*
 * Order-details screen that follows HSB2ConsumeAccountActivity. It shows a single row with a fixed
 * amount. The submit click is matched in widgetClick but does nothing.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/** 
 * <p>Title: 转互生币消费账户</p>
 * 
 */
public class HSB2ConsumeNextActivity extends
		BaseActivity{
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;


	@BindView(id = R.id.btSubmit,click=true)
	private Button btNext;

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
		//展示信息：转对当前账户金额信息
		hsTableView.addTableItem(0, "转互生币消费账户金额", "1,500.00", R.color.red, true);
		hsTableView.commit();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// This case has no action, so tapping submit has no effect.
		case R.id.btSubmit:
			break;
		}

	}
}
