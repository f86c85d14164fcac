/*
 * Confirms a cash-to-business-account transfer passed in from the entry screen. initData reads the
 * amtInput, amount and curreny extras into fields, and initWidget shows those fields as read-only
 * rows plus a trade-password row. The shared TextWatcher tw enables the submit button only while
 * the password field has text. widgetClick then opens a result dialog built from the same fields.
 * tw reads etPwd, so it works only after initWidget has assigned that field.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;

/**
 * 现金转业务账户 - 确认提交
 *
 */
public class CashTransferBusinessAccountSubmitActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_tip)
	private TextView tvTip;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	private EditText etPwd;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	/**
	 * The check reads etPwd rather than s because initWidget also calls this method directly with
	 * placeholder arguments; calling it before etPwd is assigned would throw NullPointerException.
	 */
	TextWatcher tw = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if(!StringUtils.isEmpty(etPwd.getText())) {
				btSubmit.setClickable(true);
				btSubmit.setTextColor(getResources().getColor(R.color.white));
			}else {
				btSubmit.setClickable(false);
				btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}
		public void afterTextChanged(Editable s) {
		}
	};
	
	/**
	 * Stays 0 when there is no intent or parsing fails.
	 */
	private int amtInput;//输入金额
	private String curreny;//转哪个币
	private String amount;//转为的金额
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_cash_transfer_submit);
	}

	@Override
	protected void initData() {
		super.initData();
		// 获取intent值
		Intent intent = getIntent();
		if (intent != null) {
			// The raw input text is parsed as an int, so "100" gives 100. Text with a decimal
			// point or grouping, such as "1,000", makes parseInt throw NumberFormatException, and
			// so do a missing extra and digits beyond int range; this screen then closes.
			try {
				amtInput = Integer.parseInt(intent.getStringExtra("amtInput"));
			} catch (NumberFormatException e) {
				finish();
			}
			// Either extra is null if absent; amount then appears as the text "null" through
			// amount+"" in the table.
			amount = intent.getStringExtra("amount");
			curreny = intent.getStringExtra("curreny");
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Two fixed fraction digits make the integer amount read like money, for example 100 shows
		// as "100.00".
		NumberFormat nf2 = NumberFormat.getInstance();
		nf2.setMinimumFractionDigits(2);
		nf2.setMaximumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(R.string.cash_income_turn_business_confirm));
		tvTip.setText(getResources().getString(R.string.hsb2_cash_extra_tip));
		
		hsTableview.addTableItem(0, getResources().getString(R.string.post_transfer_business_amount_cash), 
				nf2.format(amtInput), R.color.red2, true);
		// curreny is passed directly, so whatever text the entry screen's currency row held
		// appears here.
		hsTableview.addTableItem(1, getResources().getString(R.string.settlement_currency), curreny, R.color.red2, true);
		hsTableview.addTableItem(2, getResources().getString(R.string.number_of_turn_to_cash), amount+"", R.color.red2, true);
		// 129: 文本密码输入类型
		hsTableview.addTableItem(3, -1, getResources().getString(R.string.trade_pwd), 
				getResources().getString(R.string.input_trade_pwd), true, 129, 20);
		hsTableview.commit();
		// Fetched after commit from row 3, the password row added just above.
		etPwd = hsTableview.getEditObject(3);
		etPwd.addTextChangedListener(tw);
		// Runs the check once by hand because no text change has fired yet; with an empty field
		// this leaves the button unclickable and grey.
		tw.onTextChanged(etPwd.getText(), 0, 0, 0);
		btSubmit.setText(getResources().getString(R.string.confirm_to_submit));
	}

	@SuppressLint("NewApi")
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Submitting goes straight to the result dialog; the password text is not read here.
		case R.id.btSubmit://提交
			showDialoga();
			break;
		}
	}

	/**
	 * 提交成功
	 */
	private void showDialoga() {
		// Shows amtInput unformatted, so 100 reads "100" here but "100.00" in the table, and shows
		// amount exactly as received.
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle(getResources().getString(R.string.order_dispose_ok));
		dialog.addMessage(getResources().getString(R.string.business_number), "HS525458568");
		dialog.addMessage(getResources().getString(R.string.hint_cash_points), amtInput+"");
		// The currency here is a fixed literal, not the curreny extra shown in the table.
		dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");
		dialog.addMessage(getResources().getString(R.string.number_of_turn_to_cash), amount);
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		dialog.show();
	}
	
	/**
	 * 判断用户信息是否齐全,齐全时显示处理结果
	 */
	private void submit(){
		new UserService();
		User userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
    	if(userinfo != null)
    		employeeAct = userinfo.getEmployeeAccount();
    	if(employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			if (resource_no != null && user_name != null && !resource_no.equals("") && !user_name.equals("")) {
				NumberFormat nf2 = NumberFormat.getInstance();
				nf2.setMinimumFractionDigits(2);
				nf2.setMaximumFractionDigits(2);
				HSDialog dialog = new HSDialog(aty).buildSpecial();
				dialog.setTitle(getResources().getString(R.string.order_dispose_ok));
				dialog.addMessage(getResources().getString(R.string.business_number), "HS525458568");
				dialog.addMessage(getResources().getString(R.string.sum_to_cash), nf2.format(amtInput));
				dialog.addMessage(getResources().getString(R.string.poundage), "15.00");
				dialog.addMessage(getResources().getString(R.string.settlement_currency), "人民币");
				dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
					}
				});
				dialog.show();
			}
		}    
	}
}
