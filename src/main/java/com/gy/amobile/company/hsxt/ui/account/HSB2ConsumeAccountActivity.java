/*
 * Amount-entry screen for moving HSB into the consumption account. initWidget fills a balance
 * table with a fixed figure and adds one input row for the amount. The submit button then opens
 * HSB2ConsumeNextActivity, without passing on the entered amount or checking it.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/** 
 * <p>Title: 转互生币消费账户</p>
 * 
 */
public class HSB2ConsumeAccountActivity extends
		BaseActivity{
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.tableView)
	private UITableView uiTableView;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.btSubmit,click=true)
	private Button btNext;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb2consume_acc);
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
		titleBar.setTitleText("转互生币消费账户");
		//流通账户信息
		uiTableView.addBasicItem(R.drawable.person_account_cash_acc, "可用余额", null, "550,620.00");
		uiTableView
		.commit();
		// Colours the count text of row 0 in red, and setupChevronImageViewGone is then called on
		// the table.
		uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
		uiTableView.setupChevronImageViewGone();
		//明细填写信息
		hsTableView.addTableItem(0, -1, "申请转消费账户金额", "输入金额", true, 2);
		hsTableView.commit();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// Opens the next screen with no extras, so the amount typed here does not reach it.
			this.showActivity(aty, HSB2ConsumeNextActivity.class);
			break;
		}

	}
}
