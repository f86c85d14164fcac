/*
 * Shows the details of one tool order and collects the shipping contact and payment method before
 * handing the order on to a confirmation screen. The caller passes a serialized ToolBean under the
 * key "tool". refreshView reads that bean into the price, quantity and product fields and fills
 * the labels, so the bean must be loaded before it runs. Tapping the address or payment row opens
 * a chooser for a result. onActivityResult stores the returned values in fields that the submit
 * check reads. On submit, a new ToolBean built from those fields is passed to
 * ToolPurchaseOrderConfirmActivity.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.ToolBean;
import com.gy.amobile.company.hsxt.ui.account.PaymentTypeChooseActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;

public class ToolPurchaseOrderDetailActivity extends BaseActivity {
	/**
	 * Request code for the address chooser; onActivityResult matches it to read name, phone,
	 * address and addrType from the returned intent.
	 */
	private static final int ADDRESS_FLAG = 100;   // 新增联系地址等
	/**
	 * Request code for the payment chooser; its result carries the chosen method under "method".
	 */
	private static final int PAYMENT_FLAG = 101;   // 支付方式
	
	/**
	 * Bean received from the caller; refreshView does nothing when it is null, and submit is
	 * refused.
	 */
	private ToolBean tool;
	private String contactName;     // 收货人姓名
	private String contactAddress;  // 收货人地址
	private String contactPhone;    // 收货人手机号
	private int    buyNumber;       // 购买数量
	private double price;           // 单价
	/**
	 * Derived in refreshView as price times buyNumber, e.g. 12.5 x 4 = 50.0, shown as "50.00".
	 */
	private double totalPrice;      // 总价
	private String payMethod;       // 支付方式
	private int    productId;       // 产品ID
	private String productName;     // 产品名称
	private String productCode;     // 产品编号
	private String cardStyleId;     // 卡样式ID
	/**
	 * Starts at 1 and falls back to 1 when the address result has no "addrType"; it is copied onto
	 * the submitted bean.
	 */
	private int addrType =1;  // 地址类型
	
	private ApplicationHelper helper = ApplicationHelper.getInstance();
	@BindView(id = R.id.title_bar)        private TitleBar titleBar;
	@BindView(id = R.id.iv_tool)          private ImageView ivTool;                 // 产品图标
	@BindView(id = R.id.tv_tool_name)     private TextView  toolName;               // 产品名称
	@BindView(id = R.id.tv_total_number)  private TextView  tvTotalNumber;          // 购买数量
	@BindView(id = R.id.tv_total_price)   private TextView  tvTotalPrice;           // 总价
	@BindView(id = R.id.tv_unit_price)    private TextView  tvUnitPrice;            // 产品单价
	@BindView(id = R.id.tv_unit_price_name)private TextView tvUnitPriceName;
	@BindView(id = R.id.tv_consignee)     private TextView  tvConsignee;            // 新增联系人及号码
	
	@BindView(click = true,id = R.id.shipping_address)     
	private TextView  tvShippingAddr;    // 新增联系地址等(收货地址)
	
	@BindView(click = true,id = R.id.payment_type)        
	private TextView  tvPaymentType;           // 支付方式
	
	@BindView(click = true, id = R.id.btn_submit_order)   
	private Button    btnSubmit;               // 提交订单
	
	@BindView(click = true,id = R.id.img1)   private ImageView img1;            // 新增收货地址箭头
	@BindView(click = true,id = R.id.img2)   private ImageView img2; 
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_toolpurchase_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		// Reads the bean the previous screen put under "tool".
		tool = (ToolBean) getIntent().getExtras().getSerializable("tool");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.tool_purchase));
		refreshView();
	}
	
	private void refreshView() {

		// Forces exactly two decimals, so 12.5 prints as "12.50" and 3.456 as "3.46"; grouping and
		// separators follow the device locale, e.g. "1,234.50" in an English locale.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		CompanyBean company = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
		
		if (company != null && company.getExtInfo() != null) {
			company.getExtInfo();
		}
		if (tool != null) {
			price = tool.getPrice();
			buyNumber = tool.getBuyNumber();
			// Quantity and unit price come straight from the bean; no discount or shipping is
			// added.
			totalPrice = price * buyNumber;
			productName = tool.getProductName();
			productCode = tool.getProductCode();
			productId = tool.getProductId();
			cardStyleId = tool.getCardStyleId();
			
			toolName.setText(productName);
			tvUnitPrice.setText(nf.format(price));
			tvTotalNumber.setText("x\r" + buyNumber);
			tvTotalPrice.setText(nf.format(price * buyNumber));
			// Picks the icon by comparing the product name with localized strings. Only the card
			// product loads a remote image, using the display options shared from
			// ToolPurchaseActivity. The other three known products use bundled drawables, and any
			// other name leaves the layout's default image.
			if (getString(R.string.hs_card).equals(tool.getProductName())) {
				ImageLoader.getInstance().displayImage(tool.getToolUrl(), ivTool, ToolPurchaseActivity.options);
			} else if (getString(R.string.consume_e_card).equals(tool.getProductName())) {
				ivTool.setImageDrawable(getResources().getDrawable(R.drawable.consumer_credit_card_default));
			} else if (getString(R.string.points_e_card).equals(tool.getProductName())) {
				ivTool.setImageDrawable(getResources().getDrawable(R.drawable.integral_swipe_card_default));
			} else if (getString(R.string.pos_machine).equals(tool.getProductName())) {
				ivTool.setImageDrawable(getResources().getDrawable(R.drawable.pos_card_default));
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent it;
		
		switch (v.getId()) {
		// 新增收货地址
		case R.id.img1:
		// The arrow image and the text row both open the same chooser.
		case R.id.shipping_address:
			it = new Intent(aty, ContactAddressChooseActivity.class);
			// Sends the address currently shown so the chooser can start from it.
			it.putExtra("address", tvShippingAddr.getText().toString());
			this.startActivityForResult(it, ADDRESS_FLAG);
			break;
		
		// 选择支付方式
		case R.id.img2:
		// As with the address, the arrow and the row share one handler.
		case R.id.payment_type:
			it = new Intent(aty, PaymentTypeChooseActivity.class);
			this.startActivityForResult(it, PAYMENT_FLAG);
			break;
			
			
		// Checks run in order: product, then all three contact fields, then payment method. The
		// first check that fails shows its toast and stops, so only one message appears per tap.
		case R.id.btn_submit_order:
			if (tool == null || tool.equals("")) {
				ViewInject.toast("请返回上一页选择产品");
			} else if (StringUtils.isEmpty(contactAddress) || StringUtils.isEmpty(contactName) || StringUtils.isEmpty(contactPhone)) {
				ViewInject.toast("请选择收货地址");
			} else if (StringUtils.isEmpty(payMethod)) {
				ViewInject.toast("请选择支付方式");
			} else {
				Bundle bundle = new Bundle();
				// This local bean shadows the field. It carries only the values set below,
				// including the contact data and payment method chosen on this screen.
				ToolBean tool = new ToolBean();
				tool.setProductName(productName);
				tool.setBuyNumber(buyNumber);
				tool.setPrice(price);
				tool.setAddrType(addrType);
				tool.setProductId(productId);
				tool.setPayMethod(payMethod);
				tool.setCardStyleId(cardStyleId);
				tool.setConsignee(contactName);
				tool.setConsigneePhone(contactPhone);
				tool.setConsigneeAddress(contactAddress);
				bundle.putSerializable("tool", tool);
				// The bean travels in a Bundle under the same "tool" key this screen reads on
				// entry.
				showActivity(aty, ToolPurchaseOrderConfirmActivity.class, bundle);
			}
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled chooser leaves the earlier selection and
		// labels unchanged.
		switch(resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case ADDRESS_FLAG:
				// These fields feed the submit check, which needs all three of name, phone and
				// address to be non-empty.
				contactName = data.getStringExtra("name");
				contactPhone = data.getStringExtra("phone");
				contactAddress = data.getStringExtra("address");
				addrType = data.getIntExtra("addrType", 1);
				// Name and phone share one label, separated by four carriage-return characters.
				tvConsignee.setText(contactName + "\r\r\r\r" + contactPhone);
				tvShippingAddr.setText(contactAddress);
				break;
			case PAYMENT_FLAG:
				payMethod = data.getStringExtra("method");
				tvPaymentType.setText(payMethod);
				break;
			}
			
		}
	}
}
