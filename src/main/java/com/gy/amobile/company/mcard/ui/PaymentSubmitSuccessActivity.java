/*
 * Shows a transaction-completed screen: a title and a ten-row table filled with fixed literal
 * values, none of which come from an intent or from stored data. setRootView supplies the layout
 * that the bound views come from, and initWidget builds the table from them.
 */
package com.gy.amobile.company.mcard.ui;

import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class PaymentSubmitSuccessActivity extends BaseActivity {

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_mcard_payment_success);
	}

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;

	@BindView(id = R.id.bt_confirm, click = true)
	private Button btConfirm;

	@Override
	protected void initWidget() {

		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.completion_of_the_transaction));

		// Each row is addIndex, two color arguments (-1 where none is given), label, then value;
		// the values are literals such as "21264631".
		hsTableview.addTableItem(0, -1, -1, getResources().getString(R.string.company_code), "21264631", true);
		hsTableview.addTableItem(1, -1, -1, getResources().getString(R.string.company_type), "互生托管企业", true);
		hsTableview.addTableItem(2, -1, -1, getResources().getString(R.string.shop_name), "样例电子商行", true);
		hsTableview.addTableItem(3, -1, -1, getResources().getString(R.string.hs_card_number), "08 001 05 0685", true);
		hsTableview.addTableItem(4, -1, -1, getResources().getString(R.string.date_or_time), "2013-12-03 15:36:25", true);
		hsTableview.addTableItem(5, -1, -1, getResources().getString(R.string.mcard_business_number), "21264631", true);
		hsTableview.addTableItem(6, -1, -1, getResources().getString(R.string.mcard_business_type), "消费积分", true);
		hsTableview.addTableItem(7, -1, -1, getResources().getString(R.string.payment_method), "现金本币", true);
		// Only the amount row and the points row pass R.color.red2, which sets them apart from the
		// rows above.
		hsTableview.addTableItem(8, R.color.red2, R.color.red2,
				getResources().getString(R.string.mcard_business_money), "CNY 100.00", true);
		hsTableview.addTableItem(9, R.color.red2, R.color.red2,
				getResources().getString(R.string.distribution_points), "5.00", true);

		// Rows show only after commit, so every addTableItem call must come before it.
		hsTableview.commit();
	}

}
