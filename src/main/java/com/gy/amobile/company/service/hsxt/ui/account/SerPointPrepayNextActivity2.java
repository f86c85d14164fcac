/*
 * Collects a cash prepayment amount for points. The table shows an editable amount row above fixed
 * rate and settlement-currency rows. The submit button copies the entered amount and the shown
 * currency into fields, then opens SerCashReChargePrePayNextActivity with a plain Intent that
 * carries no extras.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

public class SerPointPrepayNextActivity2 extends BaseActivity{

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id=R.id.tableView)
	private HSTableView hsTableView;
	@BindView(id=R.id.btSubmit,click=true)
	private Button btNext;
	private int accBal;
	private int amtIpt;
	private String currency;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_prepay);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// accBal falls back to 0 when the launching Intent has no "accBal" extra.
		accBal = getIntent().getIntExtra("accBal", 0);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		titleBar.setTitleText("现金充预付积分");
		
		hsTableView.addTableItem(0, -1, "申请预充金额", "预充金额", true,2);
		hsTableView.addTableItem(1, "预充金额", "1.0000",R.color.red,false);
		hsTableView.addTableItem(2, "结算币种", "人民币",R.color.red,false);
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, 180);
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.btSubmit:
			getinfo();
			Intent intent  = new Intent(aty,SerCashReChargePrePayNextActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	private void getinfo(){
		String input = hsTableView.getEditText(0);
		// Null or empty input leaves amtIpt untouched. Non-integer text such as "12.5" makes
		// parseInt throw, and the catch keeps the earlier value.
		if(!"".equals(input)&&input != null){
			try {
				amtIpt  = Integer.parseInt(input);
			} catch (NumberFormatException e) {
				// keep the previous value
			}
		}
		// The middle text of row 2 is read back, so currency holds whatever the table shows there,
		// by default the fixed text set in initWidget.
		currency = hsTableView.getText(R.id.tv_middle, 2);
	}
}
