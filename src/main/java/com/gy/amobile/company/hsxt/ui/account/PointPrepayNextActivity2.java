/*
 * Collects a cash amount for prepaying points, using a table with one editable amount row and two
 * fixed rows. The submit button reads the entered values into fields, then opens
 * CashReChargePrePayNextActivity.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

public class PointPrepayNextActivity2 extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tableView)
	private HSTableView hsTableView;

	@BindView(click = true, id = R.id.btSubmit)
	private Button btNext;

    /**
     * accBal comes from the "accBal" extra and defaults to 0; amtIpt keeps the last amount that
     * parsed as an integer.
     */
    private int amtIpt,accBal;//预付款申请金额，账户可用积分余额 
	private String currency;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_prepay);
	}

	@Override
	protected void initData() {
		super.initData();
		accBal = getIntent().getIntExtra("accBal", 0);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		
		titleBar.setTitleText("现金充预付积分");
		
		// Row 0 is the editable amount entry; rows 1 and 2 show fixed text.
		hsTableView.addTableItem(0, -1, "申请预充金额", "预充金额", true, 2);
		hsTableView.addTableItem(1, "预充金额", "1.0000", R.color.red, false);
		hsTableView.addTableItem(2, "结算币种", "人民币", R.color.red, false);
		
		hsTableView.commit();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// getinfo only stores values in this activity's fields, and the intent that follows
			// carries no extras.
			getinfo();
			Intent intent = new Intent(aty, CashReChargePrePayNextActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取输入信息
	 */
	private void getinfo() {
		String input = hsTableView.getEditText(0);
		if (!"".equals(input) && null != input) {//输入为空时不解析
			// A non-integer entry such as "12.5", like an empty entry,
			// leaves amtIpt at its previous value, 0 at first.
			try {
				amtIpt = Integer.parseInt(input);
			} catch (NumberFormatException e) {
				// keep the previous value
			}
		}
		// Reads the fixed currency text from row 2.
		currency = hsTableView.getText(R.id.tv_middle, 2);
	}

	

}
