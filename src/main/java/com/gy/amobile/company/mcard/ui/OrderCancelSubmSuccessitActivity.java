/*
 * Shows a completion summary after an order cancellation. initWidget sets the title, adds eleven
 * labeled rows to the HSTableView, and commits the table once. Every row value is a constant
 * string in the code, not data received from the cancel request. The two amount rows (indexes 9
 * and 10) are drawn with the red2 color, and the remaining rows pass -1 in both color positions.
 * The confirm button is bound through @BindView with click=true.
 */
package com.gy.amobile.company.mcard.ui;

import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class OrderCancelSubmSuccessitActivity extends BaseActivity {
	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id=R.id.hs_tableview)
	private HSTableView hsTableview;
	
	/**
	 * 完成
	 */
	@BindView(id=R.id.bt_confirm,click=true)
	private Button btConfirm;
	

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_mcard_payment_success);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.completion_of_the_transaction));

		// Rows are added in index order 0 through 10, with the label taken from string resources
		// and the value given as literal text.
		hsTableview.addTableItem(0, -1, -1, getResources().getString(R.string.company_code), "21264631", true);
		hsTableview.addTableItem(1, -1, -1, getResources().getString(R.string.company_type), "互生托管企业", true);
		hsTableview.addTableItem(2, -1, -1, getResources().getString(R.string.shop_name), "样例电子商行", true);
		hsTableview.addTableItem(3, -1, -1, getResources().getString(R.string.hs_card_number), "08 001 05 0685", true);
		hsTableview.addTableItem(4, -1, -1, getResources().getString(R.string.date_or_time), "2013-12-03 15:36:25", true);
		hsTableview.addTableItem(5, -1, -1, getResources().getString(R.string.mcard_business_type), "消费撤单", true);
		hsTableview.addTableItem(6, -1, -1, getResources().getString(R.string.payment_method), "互生钱包", true);
		hsTableview.addTableItem(7, -1, -1, getResources().getString(R.string.mcard_business_number), "21264631", true);
		hsTableview.addTableItem(8, -1, -1, getResources().getString(R.string.mcard_original_business_number), "21264631", true);
		hsTableview.addTableItem(9, R.color.red2, R.color.red2, getResources().getString(R.string.mcard_order_cancel_money), "CNY -100.00", true);
		hsTableview.addTableItem(10, R.color.red2, R.color.red2, getResources().getString(R.string.mcard_order_cancel_points), "-5.00", true);

		// commit is called only after all eleven rows have been added.
		hsTableview.commit();
	}
}
