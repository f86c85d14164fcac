/*
 * Second step of the prepaid points recharge. It builds an order summary with fixed amount and
 * currency, a drop-down of three verification methods and a password row, and on submit shows a
 * success dialog. The screen reads nothing from its Intent, and the submit button does not read
 * the chosen method or the password before showing the dialog.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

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

/**
 * 充预付积分第二步
 */
public class SerCashReChargePrePayNextActivity extends BaseActivity {
	
	/** 标题栏 **/
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_prepay_next);
	}

	/** 
	 ** 现金充预付积分
	 **/
	@BindView(id=R.id.tableView)
	private HSTableView hsTableView;
	
	@BindView(id=R.id.btSubmit,click=true)
	private Button btSubmit;
	
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		NumberFormat nf = NumberFormat.getInstance(); 
		nf.setMinimumFractionDigits(2);
		titleBar.setTitleText("订单详情");
		
		// Rows 0 and 1 show fixed text rather than values from the first step.
		hsTableView.addTableItem(0, "预充金额", "1,000.00", R.color.red, true);
		hsTableView.addTableItem(1, "结算币种", "人民币", R.color.red, true);
		
		List<String> list = new ArrayList<String>();
		list.add("交易密码");
		list.add("手机验证");
		list.add("邮箱验证");
		// The choices appear in insertion order: trade password, phone verification, then email
		// verification.
		hsTableView.addTableItem(2, R.drawable.spineer_selector, -1, "验证方式", "请选择验证方式", list,20);
		// Row 3 is the editable trade password input.
		hsTableView.addTableItem(3, -1, "交易密码","输入交易密码",true,2);
		
		hsTableView.commit();
	}

	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// Opens the dialog directly; no request is sent first.
			showSuccessDialog();
			break;
		default:
			break;
		}
		
	}
	
	//提交
	private void submit(){
		
		
	}
	
	//弹出成功提示框
	private void showSuccessDialog(){
		// Every value in the dialog is fixed text, independent of what was entered on either
		// screen.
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
