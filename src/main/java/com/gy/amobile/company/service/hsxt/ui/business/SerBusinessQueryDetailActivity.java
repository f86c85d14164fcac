/*
 * Shows an order detail screen whose labels are filled with fixed literal texts, and appends a
 * random one to three product rows into a container. The submit button opens
 * SerOrderPaymentActivity with no extras. Nothing is loaded from a server or from intent data.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 订单详情
 */
@SuppressLint("NewApi")
public class SerBusinessQueryDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_number)
	private TextView tvNumber;
	@BindView(id = R.id.tv_date)
	private TextView tvDate;
	@BindView(id = R.id.tv_name)
	private TextView tvName;
	@BindView(id = R.id.tv_phone)
	private TextView tvPhone;
	@BindView(id = R.id.tv_address)
	private TextView tvAddress;
	@BindView(id = R.id.tv_status)
	private TextView tvStatus;
	@BindView(id = R.id.xuxian_view)
	private View xuxianView;
	@BindView(id = R.id.tv_total)
	private TextView tvTotal;
	@BindView(id = R.id.layout_content_item)
	private LinearLayout ll_content;
	@BindView(click = true, id = R.id.btSubmit)
	private Button btnPay;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query_detail);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText("订单详情");

		// 虚线视图使用软件层绘制
		xuxianView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		tvNumber.setText("订单编号：5016201409220010");
		tvDate.setText("订单时间：2014-09-21 13:51");
		tvName.setText("收 货  人：张三");
		tvPhone.setText("13000000000");
		tvAddress.setText("示例省示例市示例区示例路1号A座10楼1001");
		// 设置订单状态
		tvStatus.setText("订单状态：未付款");
		// Math.random() lies in [0, 1), so the expression spans [1, 4) and the cast yields 1, 2 or
		// 3 rows. For example, 0.7 × 3 + 1 = 3.1 gives 3.
		int randomNum = (int) (Math.random() * (4 - 1) + 1);
		for (int i = 0; i < randomNum; i++) {
			addMessage();
		}
	}

	@Override
	protected void initData() {
		super.initData();

	}

	/**
	 * 添加订单商品条目
	 */
	private void addMessage() {
		// 载入界面
		View tempItemView = LayoutInflater.from(aty).inflate(
				R.layout.hsxt_business_query_detail_content, null);
		// 加载控件
		ImageView ivIcon = (ImageView) tempItemView.findViewById(R.id.iv_icon);
		TextView tvInstruction = (TextView) tempItemView.findViewById(R.id.tv_instruction);

		TextView tvPrice = (TextView) tempItemView.findViewById(R.id.tv_price);

		TextView tvAmount = (TextView) tempItemView.findViewById(R.id.tv_amount);

		TextView tvResult = (TextView) tempItemView.findViewById(R.id.tv_result);
		View xuxianView = tempItemView.findViewById(R.id.xuxian_view);

		// The row's own dashed view gets the same software layer as the header's dashed view.
		xuxianView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// 添加控件
		ll_content.addView(tempItemView);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit: // 去支付
				showActivity(aty, SerOrderPaymentActivity.class);
				break;
		default:
			break;
		}

	}
}
