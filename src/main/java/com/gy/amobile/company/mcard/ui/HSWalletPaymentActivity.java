/*
 * Shows a wallet payment confirmation table holding constant purchaser, order and amount values
 * plus a trade password entry row. On submit it shows a success dialog built only from constant
 * strings, whatever is entered in the table.
 */
package com.gy.amobile.company.mcard.ui;

import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class HSWalletPaymentActivity extends BaseActivity {

	// TitleBar
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(id = R.id.bt_submit, click = true)
	private Button btSubmit;

	@Override
	public void setRootView() {
		// Uses the same layout as the other-currency payment screen, so that layout must provide
		// the title_bar, hs_tableview and bt_submit ids for both screens.
		setContentView(R.layout.hsxt_mcard_hs_coin_payment);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.hs_wallet_pay_confirm));
		hsTableview.addTableItem(0, getResources().getString(R.string.purchaser_name), "赵X明", R.color.red2, true);
		hsTableview.addTableItem(1, getResources().getString(R.string.mcard_order_number), "20141712456871",
				R.color.red2, true);
		hsTableview.addTableItem(2, getResources().getString(R.string.order_money), "100.00", R.color.red2, true);
		hsTableview.addTableItem(3, getResources().getString(R.string.hs_wallet_pay_sum), "100.00", R.color.red2, true);
		// Row 4 uses the addTableItem overload that takes a hint text, here the prompt for
		// entering the trade password.
		hsTableview.addTableItem(4, -1, getResources().getString(R.string.trade_pwd),
				getResources().getString(R.string.mcard_hint_input_pwd), true, 1, 30);
		hsTableview.commit();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.bt_submit:
			submit();
			break;

		default:
			break;
		}
	}

	private void submit() {
		// buildSpecial gives a dialog with a title and label-value message rows, filled here with
		// constant details.
		HSDialog dialog = new HSDialog(aty).buildSpecial();
		dialog.setTitle(getResources().getString(R.string.handle_success));
		dialog.addMessage(getResources().getString(R.string.purchaser_name), "赵X明");
		dialog.addMessage(getResources().getString(R.string.mcard_order_number), "265585145");
		dialog.addMessage(getResources().getString(R.string.order_money), "100.00");
		dialog.addMessage(getResources().getString(R.string.HS_pay_money_sum), "100.00");
		// The confirm listener has an empty body, so tapping confirm runs no code of its own here;
		// whether the dialog closes is up to HSDialog.
		dialog.setPositiveButton(getResources().getString(R.string.confirm), new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}
}
