/*
 * Screen for the business income assistance account. It reuses the hsxt_account_hsb2cash_acc
 * layout, and initWidget replaces the icon, title and balance label so the screen shows this
 * account. The table gets two rows, cash income and account query. Its listener opens the matching
 * screen for each row. initData reads the cached user through getCashAcc before the widgets are
 * set up.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 ************************************************<br>
 * 	
 *  企业版业务进项辅助金账户
 * 
 * ************************************************
 */
public class SerAssistGoldAccountActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	/**
	 * Bound to the layout's tbvCashAcc table; it holds this screen's two rows.
	 */
	@BindView(id = R.id.tbvCashAcc)
	private UITableView tbvPointAcc;
	@BindView(id = R.id.iv_icon)
	private ImageView ivIcon;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.tvAccBal)
	private TextView tvAccAvl;
	@BindView(id = R.id.tvAccBalAmt)
	private TextView tvAccAvlAmt;
 
	
	private int accBal;
    
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb2cash_acc);
	}

	
	@Override
	protected void initData() {
		super.initData();
		getCashAcc();
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();
		NumberFormat nf=NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		
		titleBar.setTitleText(getResources().getString(R.string.business_account));
		// The icon, title and balance label are set here instead of in the layout, so that the
		// shared layout shows this account's content.
		ivIcon.setImageResource(R.drawable.hsxt_business_account_big);
		tvAccAvl.setText(getResources().getString(R.string.business_count_balance));
		
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		tbvPointAcc.setClickListener(tableViewClickListener);
		tbvPointAcc.addBasicItem(R.drawable.img_cash_income_little, getResources().getString(R.string.cash_income), null);
		tbvPointAcc.addBasicItem(R.drawable.person_account_details,
				getResources().getString(R.string.business_account_query), null);
	
		tbvPointAcc.commit();
		// The amount text takes its color from the assist_gold_color resource, set after the table
		// has been committed.
		tvAccAvlAmt.setTextColor(getResources().getColor(R.color.assist_gold_color));
	}

	/**  读取当前登录员工的账户信息 */
  
	private void getCashAcc(){
    	new UserService();
		// Both the cached user and its employee account may be null; each step is checked before
		// the next one is read.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		
		if(userinfo!=null){
			employeeAct = userinfo.getEmployeeAccount();
		}
        
		if(employeeAct!=null){
			employeeAct.getEnterpriseResourceNo();
			employeeAct.getAccountNo();
		}
    }
    
	private class UITableViewClickListener implements UITableView.ClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			// Only the two rows added in initWidget, at indices 0 and 1, open a screen; any larger
			// index is ignored by this check.
			if (index < 2)
			{
				switch (index) {
				// Row 0 opens the income-to-cash screen and row 1 opens the account query, in the
				// order the rows were added.
				case 0: //现金收益
						startActivity(new Intent(aty,
								SerBusinessAccountIncomeToCashActivity.class));
					break;
				case 1: //账户查询
						startActivity(new Intent(aty,
								SerAssistGoldAccountQueryActivity.class));
					break;
				default:
					break;
				}
			}
		}
		
 

	}
}
