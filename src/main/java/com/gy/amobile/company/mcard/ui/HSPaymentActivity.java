/*
 * Lists three payment entries and opens the matching screen when one is tapped.
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

public class HSPaymentActivity extends BaseActivity {

	// TitleBar
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.ui_tableview)
	private UITableView uiTableView;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_mcard_hs_payment);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.payment_consume));
		UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
		uiTableView.setClickListener(tableViewClickListener);
		uiTableView.addBasicItem(R.drawable.payment_make_pmt,
				getResources().getString(R.string.payment_make_pmt), null);
		uiTableView.addBasicItem(R.drawable.person_account_2_cash,
				getResources().getString(R.string.hsb_payment), null);
		uiTableView.addBasicItem(R.drawable.payment_hs_wallet,
				getResources().getString(R.string.hs_wallet_payment), null);
		uiTableView.commit();
	}

	private class UITableViewClickListener implements UITableView.ClickListener {

		@SuppressLint("NewApi")
		@Override
		public void onClick(int index) {
			// Index 0 opens order payment. Indices 1 and 2 both open MakePaymentActivity, and 2
			// also adds an extra whose key and value are both hsWallet. Indices follow the order
			// of the addBasicItem calls, so reordering those rows changes which screen each row
			// opens. Any other index does nothing.
			switch (index) {
			case 0:
				showActivity(aty, HSOrderPayActivity.class);
				break;
			case 1:
				showActivity(aty, MakePaymentActivity.class);
				break;
			case 2:
				Intent intent = new Intent(aty, MakePaymentActivity.class);
				intent.putExtra("hsWallet", "hsWallet");
				startActivity(intent);
				break;
			}
		}
	}
}
