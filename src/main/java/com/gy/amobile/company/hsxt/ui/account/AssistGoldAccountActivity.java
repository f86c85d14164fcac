/*
 * Shows the balance of the company's business account and offers two actions: redeeming into cash
 * and querying the account. initData requests the account record from the server. The handler
 * receives it, stores it in bean, and formats the balance to two decimals. initWidget builds the
 * static screen and the two-row action list independently of the request, so the screen can appear
 * before the balance arrives. The redemption action forwards whatever bean holds at the moment of
 * the tap.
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
 * @ClassName: AssistGoldAccountActivity
 * @Description: 业务款账户
 * 
 */
public class AssistGoldAccountActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tbvCashAcc)
	private UITableView tbvPointAcc;

	@BindView(id = R.id.tvAccBal)
	private TextView tvAccAvl;

	@BindView(id = R.id.tvAccBalAmt)
	private TextView tvAccAvlAmt;

	@BindView(id = R.id.iv_icon)
	private ImageView ivIcon;
	/**
	 * Holds the last record delivered by the handler; it is null until the first message with code
	 * 200 arrives.
	 */
	private AccountTransaction bean;

	/**
	 * 通过消息处理，显示业务款账户详情
	 */
	private Handler handler = new Handler() {
		// The handler is created as a field, so it runs on the looper of the thread that
		// constructs the activity. Only code 200 carries a record in msg.obj; any other code is
		// ignored and leaves the balance text as the layout set it.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				bean = (AccountTransaction) msg.obj;
				refreshView(bean);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsb2cash_acc);
	}

	@Override
	protected void initData() {
		super.initData();
		// 根据接口获取业务款账户详情
		String url = PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_BUSINESS_ACCOUNT);
		// The record is not returned here; it arrives later as a message to handler, which then
		// stores it and refreshes the view.
		AnalyzeUtils.getSingleBean(aty, url, handler, AccountTransaction.class);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(this.getResources().getString(R.string.business_account));
		ivIcon.setImageResource(R.drawable.hsxt_business_account_big);
		tvAccAvl.setText(this.getResources().getString(R.string.business_count_balance));

		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		tbvPointAcc.setClickListener(tableViewClickListener);

		tbvPointAcc.addBasicItem(R.drawable.img_cash_income_little,
				this.getResources().getString(R.string.cash_income), null);
		tbvPointAcc.addBasicItem(R.drawable.person_account_details,
				this.getResources().getString(R.string.business_account_query), null);
		tbvPointAcc.commit();
		// Only the colour is set here; the amount text is filled in later by refreshView.
		tvAccAvlAmt.setTextColor(this.getResources().getColor(R.color.assist_gold_color));
	}

	/**
	 * @Title: refreshView
	 * @Description: 账户详情显示
	 */
	private void refreshView(AccountTransaction bean) {
		// The format uses the default locale with exactly two decimals. For example, 1234.5 shows
		// as "1,234.50" in an English locale and 3 shows as "3.00".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		tvAccAvlAmt.setText(nf.format(bean.getpRemainder()));
	}

	/**
	 * @ClassName: UITableViewClickListener
	 * @Description: 账户详情操作点击事件
	 * 
	 */
	private class UITableViewClickListener implements UITableView.ClickListener {
		@Override
		@SuppressLint("NewApi")
		public void onClick(int index) {
			switch (index) {
			// The current bean is passed as an extra, so a tap before the record loads forwards
			// null.
			case 0:
				// 业务款赎回
				startActivity(new Intent(aty, BusinessAccountIncomeToCashActivity.class).putExtra("bean", bean));
				break;
			// The query screen is opened without extras and so does not depend on the loaded
			// record.
			case 1:
				// 业务款查询

				startActivity(new Intent(aty, AssistGoldAccountQueryActivity.class));
				break;
			default:
				break;
			}
		}

	}
}
