/*
 * Shows an order-details screen for a prepaid recharge. setRootView inflates the layout, and
 * initWidget fills the table with fixed amount and currency rows, a verification-method selector
 * and a password entry, then commits it. The submit button is bound with click = true, so its taps
 * reach widgetClick, which opens a success dialog. That dialog lists fixed order values rather
 * than anything read from the table.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CashReChargePrePayNextActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_prepay_next);
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		NumberFormat nf2 = NumberFormat.getInstance();
		nf2.setMinimumFractionDigits(2);
		nf2.setMaximumFractionDigits(2);
		titleBar.setTitleText("订单详情");
		hsTableView.addTableItem(0, "预充金额", "1,000.00", R.color.red, true);
		hsTableView.addTableItem(1, "结算币种", "人民币", R.color.red, true);

		List<String> list = new ArrayList<String>();
		list.add("交易密码");
		list.add("手机验证");
		list.add("邮箱验证");

		// Row 2 is a selector whose choices are the three strings in list, offered in the order
		// they were added.
		hsTableView.addTableItem(2, R.drawable.spineer_selector, -1, "验证方式", "请选择验证方式", list, 20);
		hsTableView.addTableItem(3, -1, "交易密码", "输入交易密码", true, 2);
		hsTableView.commit();
	}

	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		// Only the submit id is handled; other clicks do nothing here beyond the base handling.
		case R.id.btSubmit:
			this.showSuccessDialog();
			break;

		}
	}

	private void submit() {

	}

	/**
	 * 提交成功
	 */
	private void showSuccessDialog() {
		// The dialog is set up completely before show() displays it.
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle("订单处理成功");
		dialog.addMessage("交易流水号", "HS525458568");
		dialog.addMessage("预充金额", "1,500.00");
		dialog.addMessage("结算币种", "人民币");
		dialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();

	}
}
