/*
 * Shows one shop order's details and lets the user act on it. initData reads the request bean from
 * the launching intent and adds two empty rows to the receiver table. Each onResume calls reqNet,
 * which fetches the detail through HSShopOrderListActivity.getDetails with this handler and
 * request code 10001. The handler switches on msg.what, then on msg.arg1 as the request code. It
 * either stores the returned bean and calls refreshView, or shows a toast and fetches again after
 * an action. Both buttons and the express-selection result pass the current bean to
 * OrderListAllFragment.dealByStatus, which is given the same handler.
 */
package com.gy.amobile.company.hsec;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.model.ExpressItem;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 获取订单详情
 */
public class OrderDetailActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_order_state)
	private TextView tvOrderState;

	@BindView(id = R.id.tv_order_number)
	private TextView tvOrderNumber;

	@BindView(id = R.id.tv_order_time)
	private TextView tvOrderTime;

	@BindView(id = R.id.tv_shop)
	private TextView tvShop;

	@BindView(id = R.id.tv_addr)
	private TextView tvShopAddr;

	@BindView(id = R.id.tv_tel)
	private TextView tvShopTel;

	// 收货人和收货地址
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	// --------------商品详情---------------
	@BindView(id = R.id.ll_goods_infor)
	private LinearLayout llGoodsInfo;

	// 合计
	@BindView(id = R.id.tv_sum_value)
	private TextView tvSumValue;

	// 运费
	@BindView(id = R.id.tv_freight_value)
	private TextView tvFreightValue;

	// 积分
	@BindView(id = R.id.tv_pv_value)
	private TextView tvPvValue;

	// 是否有C券区域
	@BindView(id = R.id.ll_cTicket)
	private LinearLayout llCTicket;

	@BindView(id = R.id.rl_sumTicket)
	private RelativeLayout rlSumTicket;

	// C券合计
	@BindView(id = R.id.tv_ticket_sum)
	private TextView tvTicketSum;

	// 实付款
	@BindView(id = R.id.tv_real_sum)
	private TextView tvRealSum;

	// 实付积分
	@BindView(id = R.id.tv_real_pv_sum)
	private TextView tvRealPvSum;
	// 订单金额
	@BindView(id = R.id.tv_orderMoney)
	private TextView tvOrderMoney;

	// 是否开具发票
	@BindView(id = R.id.tv_is_drawed)
	private TextView tvIsDrawed;

	// 发票抬头
	@BindView(id = R.id.tv_invoice_title)
	private TextView tvInvoiceTitle;

	// 企业留言
	@BindView(id = R.id.tv_user_note)
	private TextView tvUserNote;

	@BindView(id = R.id.tv_source)
	private TextView tvSource;

	@BindView(id = R.id.hsTableViewOther)
	private HSTableView hsTableViewItem;

	@BindView(id = R.id.btn_deliver_goods, click = true)
	private Button btnDeliver;

	@BindView(id = R.id.btn_make_collections, click = true)
	private Button btnCollection;
	/**
	 * Request object taken from the intent extra "reqBean"; it is sent unchanged on every detail
	 * fetch in reqNet.
	 */
	private GoodsBean reqBean;

	/**
	 * Latest order detail from a successful 10001 response; it stays null until then, which is why
	 * widgetClick checks it before acting.
	 */
	private GoodsBean bean;

	// 页面返回的快递对象
	ExpressItem expressItem;

	@Override
	public void setRootView() {
		setContentView(R.layout.ec_order_detail);

	}

	@Override
	protected void initData() {
		super.initData();

		Bundle extras = getIntent().getExtras();
		// The extra under key "reqBean" is cast straight to GoodsBean and kept for later fetches.
		reqBean = (GoodsBean) extras.get("reqBean");

		// Row 0 (receiver and contact) and row 1 (address) are created empty here so that
		// refreshView can fill them by index; commit applies the rows.
		hsTableView.addTableItem(0, R.color.content_font_color, R.color.content_font_color, "", "");
		hsTableView.addTableItem(1, R.color.content_font_color, R.color.content_font_color, "", "");
		hsTableView.setIsListItem(true);
		hsTableView.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Fetching here rather than once in initData reloads the order each time the screen comes
		// to the foreground, for example after the express-selection screen closes.
		reqNet();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// msg.what selects the outcome (200 success, 201 failure, 590 a further code);
			// msg.arg1 is the request code that was passed with the call.
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				// 10001 is the detail fetch from reqNet; bean is replaced and the screen redrawn
				// only when msg.obj is non-null.
				case 10001:

					if (msg.obj != null) {
						bean = (GoodsBean) msg.obj;
						refreshView();
					}
					break;
				// Each action success (10003, 10008, 10004, 10009, 10010) shows a toast and
				// fetches again, so the status text and buttons follow the server's new state.
				case 10003:

					ViewInject.toast(aty, "发货请求已发出");
					reqNet();
					break;
				case 10008:

					ViewInject.toast(aty, "取消订单成功");

					reqNet();
					break;
				case 10004:

					ViewInject.toast(aty, "确认成功");

					reqNet();
					break;
				case 10009:

					ViewInject.toast(aty, "备货成功");

					reqNet();
					break;

				case 10010:

					ViewInject.toast(aty, "自提成功");

					reqNet();
					break;

				}

				break;
			case 201:
				// A failure only shows a toast; bean and the screen keep their last values.
				switch (msg.arg1) {
				case 10001:
					ViewInject.toast(aty, "请求网络数据失败");
					break;
				case 10003:
					ViewInject.toast(aty, "发货请求失败");
					break;
				case 10008:
					ViewInject.toast(aty, "取消订单失败");
					break;
				case 10004:

					ViewInject.toast(aty, "确认失败");
					break;
				case 10009:

					ViewInject.toast(aty, "备货失败");
					break;
				case 10010:

					ViewInject.toast(aty, "自提失败");
					break;
				default:
					break;
				}
				break;

			// Under 590 only request code 10004 (confirm) shows a message; every other code is
			// ignored.
			case 590:
				switch (msg.arg1) {
				case 10004:

					ViewInject.toast(aty, "积分预付款余额不足");
					break;
				default:
					break;
				}
			}
		}
	};

	/*
	 * 获取订单详情
	 */
	private void reqNet() {
		String url2 = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_FINDORDERDETAIL);

		// The detail reply arrives in handler as request code 10001.
		HSShopOrderListActivity.getDetails(aty, url2, reqBean, null, handler, 10001, 0);
	}

	/**
	 * 刷新界面
	 */
	private void refreshView() {

		// Indexes 0 and 1 refer to the two rows added in initData.
		hsTableView.setText(R.id.tv_left, 0, "收货人：" + bean.getReceiver());
		hsTableView.setText(R.id.tv_right, 0, bean.getReceiverContact());
		hsTableView.setText(R.id.tv_left, 1, "收货地址：" + bean.getReceiverAddress());
		if (StringUtils.isEmpty(bean.getReceiverAddress()))
			hsTableView.hideTableItem(1);

		// i、订单状态,订单编号,交易时间
		String statusText = HSShopActivity.getTextByStatus(bean.getStatus());
		tvOrderState.setText("订单状态：" + statusText);
		tvOrderNumber.setText("订单号：" + bean.getOrderId());
		tvOrderTime.setText("成交时间：" + bean.getCreateTime());

		// ii、商家名字,地址,电话
		tvShopAddr.setText("地址：" + bean.getShopAddress());
		tvShopTel.setText("电话:" + bean.getContactWay());
		// The shop-name view is hidden; tvSource below shows getVShopName instead.
		tvShop.setVisibility(View.GONE);

		// iv、-----------商品详情---------------------
		// 合计
		tvSumValue.setText("" + bean.getActuallyAmount());

		// 运费
		tvFreightValue.setText("" + bean.getPostAge());

		// 积分
		tvPvValue.setText("" + bean.getTotalPoints());

		// 实付款
		tvRealSum.setText("" + bean.getActuallyAmount());

		// 实付积分
		tvRealPvSum.setText("" + bean.getTotalPoints());

		// 订单金额
		tvOrderMoney.setText("" + bean.getOrderTotal());

		// 是否开具发票
		if (bean.getIsDrawed() == 0)
			tvIsDrawed.setText("是否开具发票：否");
		else if (bean.getIsDrawed() == 1)
			tvIsDrawed.setText("是否开具发票：是");
		else
			tvIsDrawed.setText("是否开具发票：无");

		// 发票抬头
		if (StringUtils.isEmpty(bean.getInvoiceTitle()))
			tvInvoiceTitle.setText("发票抬头：无");
		else
			tvInvoiceTitle.setText("发票抬头：" + bean.getInvoiceTitle());

		// 卖家留言
		if (StringUtils.isEmpty(bean.getUserNote()))
			tvUserNote.setText("卖家留言：无");
		else
			tvUserNote.setText("卖家留言：" + bean.getUserNote());

		tvSource.setText(bean.getVShopName());

		int gCount = 0;
		// 刷新商品
		if (bean.getItems() != null && bean.getItems().size() > 0) {
			gCount = bean.getItems().size();

			// Old item rows are cleared first so that repeated refreshes do not stack duplicate
			// goods.
			llGoodsInfo.removeAllViews();
			for (int i = 0; i < gCount; i++) {
				final GoodsBean.GoodsItem item = bean.getItems().get(i);

				// 填充项
				View view = View.inflate(aty, R.layout.ec_order_detail_goods_item, null);
				ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
				TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_goods_title);
				TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
				View viewLine = (View) view.findViewById(R.id.view_line);
				// The divider is hidden on the last row only; with 3 items, index 2 has no line.
				if (i == gCount - 1)
					viewLine.setVisibility(View.GONE);
				tvTitle.setText(item.getTitle());
				tvAmount.setText("x" + item.getCount());
				tvDesc.setText(item.getDesc());
				// 显示图片
				ImageLoader.getInstance().displayImage(item.getUrl(), ivIcon, ApplicationHelper.options);

				llGoodsInfo.addView(view);
			}
		}

		// 刷新按钮
		OrderListAllFragment.showButtonByStatus(aty, btnDeliver, btnCollection, new View(getApplicationContext()), bean);

		// The coupon area is shown only when couponInfo is present. It holds exactly one entry, so
		// sum equals faceValue × num; for example, 5 yuan × 3 gives 15.
		if (bean.getCouponInfo() != null) {
			llCTicket.setVisibility(View.VISIBLE);
			rlSumTicket.setVisibility(View.VISIBLE);
			llCTicket.removeAllViews();
			int sum = 0;

			// 填充项

			GoodsBean.CouponInfo item = bean.getCouponInfo();
			View view = View.inflate(aty, R.layout.ec_order_detail_ticket_info_item, null);
			TextView tvCTicket = (TextView) view.findViewById(R.id.tv_cTicket);
			TextView tvCTicketPrive = (TextView) view.findViewById(R.id.tv_cTicket_price);
			TextView tvCTicketNum = (TextView) view.findViewById(R.id.tv_cTicket_number);
			TextView tvCTicketWorth = (TextView) view.findViewById(R.id.tv_cTicket_worth);
			tvCTicket.setText(item.getName());
			tvCTicketNum.setText("x" + item.getNum());
			tvCTicketPrive.setText(item.getFaceValue() + "元/张");
			tvCTicketWorth.setText(item.getFaceValue() * item.getNum() + "");

			sum += item.getFaceValue() * item.getNum();

			// The row was inflated with a null parent, so it has no layout params of its own;
			// these params make it span the container's width.
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);

			llCTicket.addView(view);

			tvTicketSum.setText(sum + "");
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.order_detail));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Delivery uses dealByStatus with false. refreshView then redraws from the current bean at
		// once, before any handler reply arrives.
		case R.id.btn_deliver_goods:
			if (bean == null) {
				ViewInject.toast("加载数据失败...");
				break;
			}
			OrderListAllFragment.dealByStatus(aty, handler, bean, bean.getStatus(), false);
			refreshView();
			break;
		// Collection uses dealByStatus with true and does not redraw here; the redraw comes from
		// the re-fetch after the handler's reply.
		case R.id.btn_make_collections:
			if (bean == null) {
				ViewInject.toast("加载数据失败...");
				break;
			}
			OrderListAllFragment.dealByStatus(aty, handler, bean, bean.getStatus(), true);
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 0 with non-null data is handled. The selected express id, name, number
		// and reason are written into bean before dealByStatus is called with true.
		switch (resultCode) {
		case 0:

			if (data != null) {
				expressItem = (ExpressItem) data.getSerializableExtra("expressItem");
				// 保存数据
				bean.setExpressId(expressItem.getId());
				bean.setExpressName(expressItem.getName());
				bean.setExpressNumber(expressItem.getNumber());
				bean.setExpressReason(expressItem.getReason());

				OrderListAllFragment.dealByStatus(aty, handler, bean, bean.getStatus(), true);
			}
			break;

		}
	}
}
