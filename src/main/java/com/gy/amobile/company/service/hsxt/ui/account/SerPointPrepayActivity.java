/*
 * Shows the points prepay form: a second table with two fixed balance rows and an input table with
 * amount, currency and payment method. On submit, choosing the cash account opens
 * SerPointPrepayNextActivity with the entered amount, while choosing online banking only shows a
 * toast.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分预付款
 */
public class SerPointPrepayActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	/**
	 * Rows of hsTableView are addressed as offsets from TABLE_TRANSFER: +0 amount input, +1
	 * currency, +2 payment-method spinner. TABLE_QUERY holds the same value.
	 */
	private final static int TABLE_TRANSFER = 0; // 填充表格tab
	private final static int TABLE_QUERY = 0; // 填充表格tab

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	@BindView(id = R.id.hsTableViewSecond)
	private HSTableView hsTableViewSecond;

	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;
	
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.tv_tip2)
	private TextView tvTip2;
	@BindView(id = R.id.tv_tip3)
	private TextView tvTip3;
	private String prepay_amount;
	private EditText etAmtIpt;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_prepay);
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
		titleBar.setTitleText(getResources().getString(R.string.prepay_point)); // 头部显示内容
		
		// Both balance rows show fixed strings rather than values read from anywhere.
		hsTableViewSecond.addTableItem(0, R.color.content_font_color, R.color.red2, getResources().getString(R.string.point_prepay_remainder_amount), "8,600.00");
		hsTableViewSecond.addTableItem(1, R.color.content_font_color, R.color.red2, getResources().getString(R.string.convert_into_prepay_point), "8,600.00");
		hsTableViewSecond.setIsListItem(true);
		hsTableViewSecond.commit();
		hsTableViewSecond.setTextSize(R.id.tv_left, getResources().getDimension(R.dimen.hstable_title_font));
		
		
		// widgetClick compares the selected spinner value against these exact strings, so any
		// change to an option's text must also be made there.
		List<String> list = new ArrayList<String>();
		list.add("现金账户");
		list.add("网银支付");
		hsTableView.addTableItem(TABLE_TRANSFER, -1,getResources().getString(
				R.string.prepay_amount), getResources().getString(
				R.string.input_prepay_amount), true, InputType.TYPE_CLASS_NUMBER);
		hsTableView.addTableItem(TABLE_TRANSFER+1, getResources().getString(
				R.string.settlement_currency), "人民币",R.color.red2, false);
		hsTableView.addTableItem(TABLE_TRANSFER+2, R.drawable.next, -1,
				getResources().getString(R.string.prepay_way), "请选择支付方式",
				list);
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, 170);
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:

			// Reads the spinner and the amount input by the same row offsets used when the table
			// was built.
			String pay_type = hsTableView.getSpinnerSelectedItemValue(TABLE_TRANSFER + 2);
			prepay_amount = hsTableView.getEditText(TABLE_TRANSFER);
			
			// A selection matching neither option leads to no action.
			if(pay_type.equals("现金账户")){
				Bundle bundle = new Bundle();
				// Points is a fixed string, and Cash carries the amount text exactly as typed,
				// without any check.
				bundle.putString("Points", "10088");
				bundle.putString("Cash", prepay_amount);
				showActivity(aty, SerPointPrepayNextActivity.class, bundle);
			}else if(pay_type.equals("网银支付")){
				ViewInject.toast("网银支付正在开发中，请选择互生币支付");
			}

			break;
		}
	}

}
