/*
 * First step of recharging prepaid points from cash. It shows a balance row and an editable
 * amount, and on submit reads the entered amount and currency into fields before opening the
 * second step. The values read here stay in this activity's fields, and the Intent that starts the
 * next screen carries no extras.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 现金充预付积分第一步
 */
public class SerCashReChargePrePayActivity extends BaseActivity {
	private int accBal;//现金账户余额
	private int amtIpt;
	private String currency;
	
	
	/** 标题栏 **/
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_prepay);
	}

	/** 
	 ** 现金充预付积分
	 **/
	@BindView(id=R.id.tableView)
	private UITableView uiTableView;//现金账户余额
	
	@BindView(id=R.id.hsTableView)
	private HSTableView hsTableView;//预充金额
	
	@BindView(id=R.id.btSubmit,click=true)
	private Button btNext;
	
	@Override
	protected void initData() {
		super.initData();
		
		Intent intent = getIntent();
		// Taken as an int extra with a default of 0; the balance row in initWidget shows fixed
		// text, not this value.
		accBal = intent.getIntExtra("accBal", 0);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		NumberFormat nf = NumberFormat.getInstance(); 
		nf.setMinimumFractionDigits(2);
		titleBar.setTitleText("现金充预付积分");
		
		//初始化现金账户余额
		uiTableView.addBasicItem(R.drawable.person_account_cash_acc,
				"现金账户余额", null,"550,620.00");
		uiTableView.commit();
		uiTableView.setTextColor(0,R.id.itemCount,R.color.red);
		uiTableView.setupChevronImageViewGone();
		
		//初始化账户信息
		hsTableView.addTableItem(0, -1, "申请预充金额", "预充金额",true,2);
		hsTableView.addTableItem(1, "预充金额","1.0000", R.color.red, false);
		hsTableView.addTableItem(2, "结算币种", "人民币",R.color.red, false);
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, 180);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// Runs before navigation; a non-integer entry such as "12.5" makes Integer.parseInt
			// throw, so the next screen never opens.
			getinfo();
			Intent intent = new Intent(aty, SerCashReChargePrePayNextActivity.class);
			startActivity(intent);
			
			break;
		default:
			break;
		}
		
	}
	
	private void getinfo(){
		String input = hsTableView.getEditText(0);
		if(!"".equals(input) && input != null){
			// Blank input leaves amtIpt at its previous value, 0 on first use.
			amtIpt = Integer.parseInt(input);
		}
		// Reads back row 2's middle text, the same currency set in initWidget.
		currency = hsTableView.getText(R.id.tv_middle,2);
	}
}
