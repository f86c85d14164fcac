/*
 * Operation verification screen: a display row shows a fixed cash account balance in red, and a
 * form table holds the verification method and a numeric trade password input. Two dialog builders
 * show a points-to-cash order summary and then a submitted-order summary, and the first passes its
 * four captured values on to the second.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

/**
 * 操作验证
 * @Package: com.gy.amobile.company.service.hsxt.ui.business
 * @ClassName: SerBusinessOperateVerifyActivity
 */

public class SerBusinessOperateVerifyActivity extends BaseActivity {

	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.tableView)
	private UITableView uiTableView;
	private EditText etAmtIpt;
	/** 设置根布局 */
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_operation_verify);
	}

	/** 初始化控件 */
	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("操作验证");
		// The last argument is the fixed balance text shown on the row.
		uiTableView.addBasicItem(R.drawable.person_account_cash_acc, "现金账户余额", null,"550,620.00");
		uiTableView.commit();
		// Targets row 0, the balance row added above, and colours its itemCount text red.
		uiTableView.setTextColor(0, R.id.itemCount, R.color.red);
		uiTableView.setupChevronImageViewGone();
		hsTableView.addTableItem(0, "验证方式","交易密码",-1, false);
		// Numeric keyboard for the trade password; the row above shows the method as text.
		hsTableView.addTableItem(1,-1, "交易密码","输入交易密码",true,InputType.TYPE_CLASS_NUMBER);
		hsTableView.commit();
	}
	protected void showdialoga() {
		final String amtIpt=etAmtIpt.getText().toString();
		final String amount=hsTableView.getText(R.id.tv_middle, 1);
		final String currency=hsTableView.getText(R.id.tv_middle, 2);
		final String rate=hsTableView.getText(R.id.tv_middle, 3);
		HSDialog	dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle("积分转现  订单详情");
		dialog.addMessage("本次转现积分",amtIpt);
		dialog.addMessage("结算币种",currency);
		dialog.addMessage("积分转现比例",rate);
		dialog.addMessage("本次转现金额",amount);
		// Confirming goes through the negative button and opens the success summary with the same
		// four captured values; the cancel listener does nothing.
		dialog.setNegativeButton("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showSuccessDialog(amtIpt,amount,currency,rate);
			}
		});
		dialog.setPositiveButton("取消", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows the values it is given plus a fixed serial number row; its confirm listener does
	 * nothing.
	 */
	protected void showSuccessDialog(String amtIpt,String amount,String currency,String rate) {
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle("恭喜您，订单提交成功");
		dialog.addMessage("交易流水号","HS525458568");
		dialog.addMessage("本次转现积分",amtIpt);
		dialog.addMessage("结算币种",currency);
		dialog.addMessage("积分转现比例",rate);
		dialog.addMessage("本次转现金额",amount);
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		dialog.show();
	}
	/**
	 * btSubmit is bound with click=true, so its taps arrive here.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			break;
		}
	}
}
