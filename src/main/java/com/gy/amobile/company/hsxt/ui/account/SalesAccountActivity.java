/*
 * Shows the sales currency account balance along with a menu that leads to the transfer and query
 * screens. initData asks AnalyzeUtils to fetch one AccountTransaction from the sales-account API
 * and hand it to the handler. On message code 200 the handler stores the bean and refreshView
 * writes its remaining balance into the balance text. initWidget builds four menu rows, and the
 * click listener opens a screen chosen by each row's position.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.AccountTransaction;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 销售币
 * 
 */
public class SalesAccountActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tbvCashAcc)
	private UITableView tbvPointAcc;
	@BindView(id = R.id.iv_icon)
	private ImageView ivIcon;
	@BindView(id = R.id.tvAccBalAmt)
	private TextView tvAccAvlAmt;

	/**
	 * Last account record delivered to the handler; it stays null until a code-200 message
	 * arrives.
	 */
	private AccountTransaction bean;

	/**
	 * A no-argument Handler is bound to the looper of the thread that builds this activity;
	 * messages with any code other than 200 are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200: // 调用成功
				bean = (AccountTransaction) msg.obj;
				refreshView(bean);
				break;
			default:
				break;
			}
		};
	};


	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb2cash_acc);
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_SALES_ACCOUNT);
		AnalyzeUtils.getSingleBean(aty, url, handler, AccountTransaction.class);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.sales_acc));
		tvAccAvlAmt.setTextColor(getResources().getColor(R.color.blue));
		ivIcon.setImageResource(R.drawable.img_sale_big);

		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		tbvPointAcc.setClickListener(tableViewClickListener);
		// The order of these four rows defines the indexes 0 to 3 that UITableViewClickListener
		// switches on.
		tbvPointAcc.addBasicItem(R.drawable.img_sale_catch, getResources().getString(R.string.hsb_income_turn_business), null);
		tbvPointAcc.addBasicItem(R.drawable.cash_account_to_business, getResources().getString(R.string.cash_income_turn_business), null);
		tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.hsb_income_query), null);
		tbvPointAcc.addBasicItem(R.drawable.person_account_details, getResources().getString(R.string.cash_income_query), null);
		tbvPointAcc.commit();
	}

	/**
	 * 手机端更新(控件上)数据
	 */
	private void refreshView(AccountTransaction bean) {
		// Only the minimum fraction digits are set, so 1234.5 shows as "1,234.50", while the
		// default maximum of three keeps 1.234 as "1.234".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		tvAccAvlAmt.setText(nf.format(bean.getHsbRemainder()));
	}

	/**
	 * Maps each row index to its screen: 0 and 1 open the two transfer screens, and 2 and 3 open
	 * the two income queries.
	 */
	private class UITableViewClickListener implements UITableView.ClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			switch (index) {
			case 0:
				startActivity(new Intent(aty, Sales2CashActivity.class));
				break;
			case 1:
				startActivity(new Intent(aty, CashTransferBusinessAccountActivity.class));
				break;
			case 2:
				startActivity(new Intent(aty, SalesAccountQueryActivity.class));
				break;
			case 3:
				startActivity(new Intent(aty, CashAccountIncomeQueryActivity.class));
				break;
			default:
				break;
			}
		}

	}

}
