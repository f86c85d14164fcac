/*
 * Shows a purchase order detail using the same tool row layout. It hides the checkbox and unit
 * price label, and shows an equals sign and a total with fixed text. The title-bar next button
 * opens the confirmation screen. widgetClick has no cases, so other clicks do nothing here.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * @Package: com.gy.amobile.company.service.hsxt.ui.business
 * @ClassName: SerToolPurchaseOrderDetailActivity
 * @Description: 申购工具订单详情界面
 */
public class SerToolPurchaseOrderDetailActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.cb_checked_tool)
	private CheckBox cbChecked;
	
	@BindView(id = R.id.tv_unit_price_name)
	private TextView tvUnitPriceName;
	@BindView(id = R.id.tv_unit_price)
	private TextView tvUnitPrice;
	@BindView(id = R.id.tv_equal_sign)
	private TextView tvEqualSign;
	@BindView(id = R.id.tv_total_price)
	private TextView tvTotalPrice;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_toolpurchase_detail);
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("工具申购");
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.next));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showActivity(aty, SerToolPurchaseOrderConfirmActivity.class);
			}
		});
		
		// INVISIBLE keeps the checkbox's space in the layout, while GONE below removes the price
		// label's space.
		cbChecked.setVisibility(View.INVISIBLE);
		tvUnitPriceName.setVisibility(View.GONE);
		tvEqualSign.setVisibility(View.VISIBLE);
		tvTotalPrice.setVisibility(View.VISIBLE);
		// The fixed texts agree with each other: 20.00 × 1000 = 20,000.00. Nothing is worked out
		// in code.
		tvUnitPrice.setText("¥20.00 x 1000PCS");
		tvTotalPrice.setText("¥20,000.00");
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The switch has no cases, so no click is handled beyond the base class.
		switch(v.getId()) {
		
		}
	}
}
