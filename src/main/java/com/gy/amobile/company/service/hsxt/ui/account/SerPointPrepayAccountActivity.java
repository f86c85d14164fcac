/*
 * Menu screen for the prepaid points account. It builds a four-row table and opens a separate
 * activity for the row index that is tapped. Rows are numbered in the order the addBasicItem calls
 * add them: prepay, prepay back, deduct-count query, and account-detail query. The switch in the
 * click listener relies on that order, so reordering the calls changes which screen each row
 * opens. During data setup it loads the stored User from preferences and reads the enterprise and
 * account numbers from its employee account when both are present.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

/**
 * 积分预付账户
 */
public class SerPointPrepayAccountActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tbvCashAcc)
	private UITableView tbvPointAcc;
	@BindView(id = R.id.tv_title)
	private TextView tvTitle;
	@BindView(id = R.id.tvAccBalAmt)
	private TextView tvAccAvlAmt;
	private int accBal;

	/**
	 * Index of the first table row, which is the prepay entry handled by the first case of the
	 * click switch.
	 */
	private static final int TABLE_TRANSFER = 0;
	private static final int TABLE_QUERY = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_point_prepay_acc);
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
		getCashAcc();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		titleBar.setTitleText(getResources().getString(
				R.string.prepay_point_acc));
		// Registers the listener before rows are added; tapped rows report their insertion index
		// to it.
		UITableViewClickListener listener = new UITableViewClickListener();
		tbvPointAcc.setClickListener(listener);
		tbvPointAcc.addBasicItem(R.drawable.point_prepay_back,
				getResources().getString(R.string.prepay_point), null);
		tbvPointAcc.addBasicItem(R.drawable.img_prepay_point, getResources()
				.getString(R.string.prepay_point_back), null);
		tbvPointAcc
				.addBasicItem(
						R.drawable.person_account_details,
						getResources().getString(
								R.string.deduct_count_query), null);
		tbvPointAcc.addBasicItem(R.drawable.person_account_details,
				getResources().getString(R.string.account_detail_query), null);
		tbvPointAcc.commit();
	}

	private void getCashAcc() {
		// Loads the stored user object and casts it to User. If nothing is stored the user is
		// null, and the guards below skip all reads.
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount accNo = null;
		
		if (user !=null){
			accNo = user.getEmployeeAccount();	
		}

		if (accNo !=null){
			accNo.getEnterpriseResourceNo();// 企业互生号
			accNo.getAccountNo();// 账户号
		}

	}

	/**
	 * Non-static inner class so it can reach the outer activity's aty and showActivity.
	 */
	private class UITableViewClickListener implements UITableView.ClickListener {
		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			switch (index) {
			case TABLE_TRANSFER:
				showActivity(aty, SerPointPrepayActivity.class); // 预付积分
				break;
			case 1: // 预付退回
				showActivity(aty, SerPointPrepayBackActivity.class); // 预付积分退回
				break;
			case 2:// 抵扣数查询
				showActivity(aty, SerPointPrepayDeductCountQueryActivity.class);
				break;
			case 3:// 预付账户明细查询
				// The detail-query row uses a plain Intent with startActivity, unlike the other
				// rows, which go through showActivity.
				startActivity(new Intent(aty, SerPointPrepayAccountQueryActivity.class));
				break;
			default:
				break;
			}

		}

	}

}
