/*
 * Lets the user enter a number of points to invest, shows the available points passed in, and
 * forwards the entered amount to SerPointInvestSubmitActivity. accAvl comes from the intent.
 * initWidget builds a one-row display table and a one-row input table whose edit field becomes
 * etAmtIpt, and the submit click parses that field through getinfo before it starts the next
 * screen.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

public class SerPointInvestActivity extends BaseActivity{
    @BindView(id=R.id.title_bar)
	private TitleBar titleBar;
    @BindView(id=R.id.ui_tableview)
	private UITableView uiTableview;
    @BindView(id=R.id.hs_tableview)
	private HSTableView hsTableview;
    private EditText etAmtIpt;
    /**
     * Set only when getinfo parses the field; otherwise it keeps the last good value.
     */
    private int amtIpt;//投资积分
    private int accAvl;//可用积分
    @BindView(click=true,id=R.id.btSubmit)
	private Button btNext;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_invest);
	}
	
	@Override
	protected void initData() {
		super.initData();
		// Defaults to 0 when the extra is missing.
		accAvl = getIntent().getIntExtra("accAvl", 0);
	}
	@SuppressLint("ResourceAsColor") @Override
	protected void initWidget() {
		super.initWidget();
		// Always two fraction digits: 1234 shows as 1,234.00 in an English locale, and 0 shows as
		// 0.00.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);//小数保留两位，不足部分用0补齐
		nf.setMaximumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(R.string.points_of_investment));
		uiTableview.addBasicItem(R.drawable.person_account_point_acc, getResources().getString(R.string.can_use_points), null, nf.format(accAvl));
		uiTableview.commit();
		uiTableview.setTextColor(0, R.id.itemCount, R.color.red2);
		uiTableview.setupChevronImageViewGone();
		
		hsTableview.addTableItem(0,-1, getResources().getString(R.string.number_of_points_to_invest),getResources().getString(R.string.number_of_points), true,2,30);
		hsTableview.commit();
		hsTableview.setTextViewWidth(R.id.tv_left,170);
		// The edit field of row 0, read later by getinfo and widgetClick.
		etAmtIpt = hsTableview.getEditObject(0);
	}

	private boolean getinfo() {
		// Empty input, text that is not a plain integer and values outside the int range (for
		// example "1.5" or "3000000000") throw NumberFormatException; all show a toast and return
		// false, leaving amtIpt unchanged.
		try {
			amtIpt = Integer.parseInt(etAmtIpt.getText().toString());
			return true;
		} catch (NumberFormatException e) {
			ViewInject.toast(getResources().getString(R.string.pls_input_number_of_points_to_invest));
			return false;
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// getinfo runs first and sets amtIpt, and the empty check follows it. Any text that
			// parses as an int is sent, including -5, as an int extra named amtIpt; it is not
			// compared with accAvl here.
			if(getinfo() && !StringUtils.isEmpty(etAmtIpt.getText())){
				Intent intent = new Intent(aty,SerPointInvestSubmitActivity.class);
				intent.putExtra("amtIpt", amtIpt);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
}
