/*
 * Shows an after-sales detail by reusing OrderNumberQueryActivity. Before the parent's initData
 * runs, it rewrites its own intent: it copies the order ID from the "Bean" extra into "orderId"
 * and sets "flag" to false. After the parent builds its widgets, it sets the title text to "售后详情".
 */
package com.gy.amobile.company.im.ui;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.OrderNumberQueryActivity;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.model.GoodsBean;

/**
 * 退款/售后详情（extra "Bean"：订单或售后记录）：按该订单号查询售后记录并显示，
 * 沿用按订单号查询售后的页面，可在此同意、拒绝或确认收货
 */
public class ImRefundCashDetailActivity extends OrderNumberQueryActivity {

	@Override
	protected void initData() {
		// The activity needs a GoodsBean under "Bean"; without one, bean is null.
		GoodsBean bean = (GoodsBean) getIntent().getSerializableExtra("Bean");
		// String.valueOf turns the bean's order ID into the string form stored under "orderId".
		getIntent().putExtra("orderId", String.valueOf(bean.getOrderId()));
		getIntent().putExtra("flag", false);
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		((TitleBar) findViewById(R.id.title_bar)).setTitleText("售后详情");
	}
}
