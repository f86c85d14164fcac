/*
 * Shows the transfer-to-consume-account form. It has a balance row filled with fixed text and one
 * input row for the amount to transfer. Its submit button opens SerHSB2ConsumeNextActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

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
 * 转互生币消费账户
 * 
 */

public class SerHSB2ConsumeAccountActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.btSubmit)
	private Button btNext;

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	@BindView(id = R.id.tableView)
	private UITableView uiTableView;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;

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
		
		// The balance figure is a literal string, not read from any account data.
		uiTableView
				.addBasicItem(R.drawable.person_account_cash_acc, "可用余额", null, "550,620.00");
		uiTableView.commit();
		// Colors the count view of row 0, the balance row added above, so it must run after
		// commit.
		uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
		uiTableView.setupChevronImageViewGone();

		// Row 0 is editable, with a hint telling the user to enter the amount.
		hsTableView.addTableItem(0, -1, "申请转消费账户金额", "输入金额", true, 2);
		hsTableView.commit();
		// Widens the left label column after commit so the long label fits beside the input.
		hsTableView.setTextViewWidth(R.id.tv_left, 230);

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		case R.id.btSubmit:

			// This is the only action on submit; the amount typed in the table is not read here.
			showActivity(aty, SerHSB2ConsumeNextActivity.class);
			break;

		default:
			break;
		}

	}
}
