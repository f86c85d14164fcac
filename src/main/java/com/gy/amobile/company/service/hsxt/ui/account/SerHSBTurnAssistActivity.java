/*
 * A form for moving hsb to the assist area. A fixed balance table sits above a second table whose
 * row 0 takes an amount. A text watcher formats that amount into row 2 and enables or greys out
 * the submit button. Submit passes the raw input, the currency and the formatted amount to the
 * next screen as intent extras.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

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
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * @module 互生币账户-转辅助区
 */
public class SerHSBTurnAssistActivity extends BaseActivity{
	
	@BindView(id = R.id.title_bar) 
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewSecond)
	private HSTableView hsTableViewSecond;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;		
	/**
	 * EditText of table row 0, taken from hsTableView after commit. Its watcher drives the
	 * formatted amount in row 2 and the submit button state.
	 */
	private EditText etAmtIpt; //转辅金额输入框
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb2assist);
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
		// The balance table rows are fixed text, and both values use red.
		hsTableViewSecond.addTableItem(0, R.color.content_font_color, R.color.red2, getResources().getString(R.string.account_balance), "8,600.00");
		hsTableViewSecond.addTableItem(1, R.color.content_font_color, R.color.red2, getResources().getString(R.string.assist_gold_amount), "8,600.00");
		hsTableViewSecond.setIsListItem(true);
		hsTableViewSecond.commit();
		
		hsTableViewSecond.setTextSize(R.id.tv_left, getResources().getDimension(R.dimen.hstable_title_font_12));
		hsTableViewSecond.setTextSize(R.id.tv_right, getResources().getDimension(R.dimen.hstable_title_font_12));

		titleBar.setTitleText(getResources().getString(R.string.HS_coins_to_cash));
		
		// Row 0 is the input row whose EditText is fetched below by index 0; rows 1 and 2 are
		// read-only and hold the currency and the formatted amount.
		hsTableView.addTableItem(0,-1,getResources().getString(R.string.ask_assist_hsb_amount),getResources().getString(R.string.input_amount),true,2);
		hsTableView.addTableItem(1,getResources().getString(R.string.settlement_currency),"互生币",R.color.red2,false);
		hsTableView.addTableItem(2,getResources().getString(R.string.turn_assist_amount),"",R.color.red2,false);
		
		hsTableView.commit();
		
		hsTableView.setTextViewWidth(R.id.tv_left, 220);
		
		//输入框内容改变监听
		etAmtIpt = hsTableView.getEditObject(0);
		etAmtIpt.addTextChangedListener(new TextWatcher() {
	        @Override  
	        public void onTextChanged(CharSequence s, int start, int before, int count) { 
	            
	        } 
	              
	        @Override  
	        public void beforeTextChanged(CharSequence s, int start, int count,int after) {  
                
	        } 
	              
	        @Override  
	        public void afterTextChanged(Editable streAdded) {
	        	// Because the text is trimmed, input of spaces alone counts as empty.
	        	String amt = streAdded.toString().trim();
	        	// The pattern keeps at least one integer digit, so 1234.5 shows as 1,234.50 and 0.5
	        	// shows as 0.50.
	        	DecimalFormat df = new DecimalFormat("###,##0.00");  
	        	if(!StringUtils.isEmpty(amt)){
	        		// 不完整的金额（如只输入"."）不显示
	        		try {
	        			// BigDecimal keeps the typed decimal exact. DecimalFormat then rounds to
	        			// two places with its default HALF_EVEN mode, so 1.005 shows as 1.00 and
	        			// 1.015 as 1.02.
	        			hsTableView.setText(R.id.tv_middle, 2, df.format(new BigDecimal(amt)));
	        		} catch (NumberFormatException e) {
	        			// Unparsable text such as 1.2.3 clears row 2 instead of leaving an old
	        			// amount showing.
	        			hsTableView.setText(R.id.tv_middle, 2, null);
	        		}
	        	}else{
	        		hsTableView.setText(R.id.tv_middle, 2, null);
	        	}
	        	// Submit depends only on whether the trimmed text is empty, so text that failed to
	        	// parse still enables it.
	        	if("".equals(amt)){
        			btSubmit.setClickable(false);
                    btSubmit.setTextColor(getResources().getColor(R.color.hint_font_color));
        		}else{
        			btSubmit.setClickable(true);
                    btSubmit.setTextColor(getResources().getColor(R.color.white));
        		}
	        }  
	        
	    });
		
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit : //提交
			// The extras carry the raw input from row 0, the currency text from row 1 and the
			// formatted amount from row 2. The receiving screen must read these exact keys,
			// including curreny.
			Intent intent = new Intent(aty,SerHSBTurnAssistNextActivity.class);
			intent.putExtra("amtInput", hsTableView.getText(R.id.et_right, 0));
			intent.putExtra("curreny", hsTableView.getText(R.id.tv_middle, 1));
			intent.putExtra("amount", hsTableView.getText(R.id.tv_middle, 2));
			startActivity(intent);
			break;
		}
	}

}
