/*
 * Shows a transaction-complete screen: a title plus a table of label and value rows. All of the
 * values are fixed literals written in initWidget and are not read from an Intent or from
 * preferences. Rows are added one by one and then committed together.
 */
package com.gy.amobile.company.mcard.ui;

import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * 
 * @ClassName: HSCoinPaymentSuccessActivity
 * @Description: 互生币支付完成界面
 */
public class HSCoinPaymentSuccessActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableview;
	@BindView(click = true, id = R.id.bt_confirm)
	private Button btConfirm;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_mcard_payment_success);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.completion_of_the_transaction));
		// The two -1 arguments leave the row colours unset. Only the two money rows pass a colour.
		hsTableview.addTableItem(0, -1,-1, getResources().getString(R.string.company_code), "21264631",
				true);
		hsTableview.addTableItem(1,-1, -1,getResources().getString(R.string.company_type), "互生托管企业",
				true);
		hsTableview.addTableItem(2, -1,-1,getResources().getString(R.string.shop_name), "样例商店",
				true);
		hsTableview.addTableItem(3, -1,-1,getResources().getString(R.string.hs_card_number), "08 001 05 0685",
				true);
		hsTableview.addTableItem(4,-1, -1,getResources().getString(R.string.date_or_time), "2013-12-03 15:36:25",
				true);
		hsTableview.addTableItem(5,-1, -1,getResources().getString(R.string.mcard_business_number), "21264631", true);
		// This row and the business-number row above are both added with index 5, and the
		// following rows go on from 6.
		hsTableview.addTableItem(5, -1,-1,getResources().getString(R.string.mcard_order_number), "2014221264631",
				true);
		hsTableview.addTableItem(6, -1,-1,getResources().getString(R.string.mcard_business_type), "消费积分",
				true);
		hsTableview.addTableItem(7, -1,-1,getResources().getString(R.string.payment_method), "现金本币",
				true);
		// The order-money and pay-amount rows are drawn in red2.
		hsTableview.addTableItem(8, R.color.red2,R.color.red2, getResources().getString(R.string.order_money), "CNY 100.00",
				true);
		hsTableview.addTableItem(9, R.color.red2,R.color.red2, getResources().getString(R.string.pay_amount),"5.00" ,
				true);

		hsTableview.commit();
	}

}
