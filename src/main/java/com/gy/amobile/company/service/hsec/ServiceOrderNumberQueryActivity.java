/*
 * Shows a single order looked up by the orderId extra. Every onResume hides both the content and
 * the empty view and sends an asynchronous request through AnalyzeUtils.getSingleBean, tagged with
 * FINDORDERBYORDERID and answered through handler. A what of 200 with a non-null GoodsBean shows
 * the content, and refreshView then fills the header table, the totals and one inflated row per
 * goods item. A what of 201, or a null result, leaves the empty view showing.
 */
package com.gy.amobile.company.service.hsec;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.HSShopActivity;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

public class ServiceOrderNumberQueryActivity extends BaseActivity{

	private String orderId;// 订单编号
	private GoodsBean bean;
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.view_line)
	private View viewLine;// 水平线
	@BindView(click = true, id = R.id.btn_deliver_goods)
	private Button btnCollections;// 我要收货按钮
	@BindView(click = true, id = R.id.btn_make_collections)
	private Button btnSend;// 我要送货按钮
	@BindView(id = R.id.tv_goods_sum)
	private TextView tvGoodsSum;// 商品总数
	@BindView(id = R.id.tv_pv_total)
	private TextView tvPvTotal;// pv总数
	@BindView(id = R.id.goods_infos)
	private LinearLayout llGoodsInfo;// 商品信息
	@BindView(id = R.id.tv_amount_payable)
	private TextView tvAmountPayable;// 应付金额
	@BindView(id = R.id.hsec_scrollview_all)
	private LinearLayout contentView;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsec_shop_order_number_query);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.order_query_result));// 标题
	}
	
	@Override
	protected void initData() {
		super.initData();
		// getExtras() must be non-null, so the starting intent has to carry the orderId extra.
		orderId = getIntent().getExtras().getString("orderId");// 订单编号
	}
	
	/**
	 * The order is fetched again each time the screen returns to the front, and both views stay
	 * hidden until the response arrives.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		contentView.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);
		// 根据订单编号查询订单信息
		reqOrderInfo();
	}
	
	/**
	 * 根据订单编号请求订单数据
	 */
	private void reqOrderInfo() {
		// 根据订单编号查询订单信息
		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_FINDORDERBYORDERID);
		String tmpUrl = AnalyzeUtils.getSerOrderByIdUrl(url, orderId);
		// The handler receives the result with arg1 set to FINDORDERBYORDERID and what set to 200
		// on success or 201 on failure.
		AnalyzeUtils.getSingleBean(aty, tmpUrl, handler, FINDORDERBYORDERID, GoodsBean.class);
	}

	/**
	 * 刷新界面
	 */
	@SuppressLint("NewApi")
	private void refreshView() {
		try {
			// Any exception while filling the views shows the empty view, but the content view
			// stays visible and rows added before the failure remain.
			String statusText = HSShopActivity.getTextByStatus(bean.getStatus());
			// 订单状态、订单号、交易时间
			hsTableView.clear();
			hsTableView.addTableItem(0, R.color.content_font_color, R.color.red2, "买家：" + bean.getBuyer(),statusText);
			hsTableView.addTableItem(1, R.color.content_font_color, R.color.content_font_color, "订单编号：" + bean.getOrderId(), null);
			hsTableView.addTableItem(2, R.color.content_font_color, R.color.content_font_color, "交易时间：" + bean.getCreateTime(), null);
			hsTableView.setIsListItem(true);// 能够动态增加列表项
			hsTableView.commit();// 生效
			
			// Both action buttons and the divider are always hidden on this screen.
			btnSend.setVisibility(View.GONE);
			btnCollections.setVisibility(View.GONE);
			viewLine.setVisibility(View.GONE);

			// pv总数,商品总数
			tvPvTotal.setText(bean.getTotalPv());// pv总数
			tvGoodsSum.setText("共" + bean.getSumNum() + "件商品");// 商品总数
			
			// 循环添加视图
			llGoodsInfo.removeAllViews();
			int gCount = bean.getItems().size();
			for (int i = 0; i < gCount; i++) {
				GoodsBean.GoodsItem item = (GoodsBean.GoodsItem) bean.getItems().get(i);
				View view = View.inflate(aty, R.layout.hsec_order_list_goods_item, null);
				ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
				TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);
				TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
				TextView tvPv = (TextView) view.findViewById(R.id.tv_pv);
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_goods_title);
				TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
				tvTitle.setText(item.getTitle());
				tvPrice.setText(item.getPrice()+"");
				tvPv.setText(item.getPv()+"");
				tvAmount.setText("x" + item.getCount());// 商品数量
				tvDesc.setText(item.getDesc());// 商品描述
				// The icon is loaded at 80 x 80 only when the item has a URL; otherwise the
				// layout's default image stays.
				if (item.getUrl() != null) {
					ApplicationHelper.hsBitmap.display(ivIcon, item.getUrl(), 80, 80);
				}
				llGoodsInfo.addView(view);
			}
		} catch (Exception e) {
			noContentView.setVisibility(View.VISIBLE);
		}
	}
	
	/*********************************************** 数据请求 ***********************************************/
	/** 订单编号查询 */
	private static final int FINDORDERBYORDERID = 10002;

	@SuppressWarnings("unchecked")
	@SuppressLint("NewApi")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case FINDORDERBYORDERID:
					// The empty view is shown first, so a null result returns with the empty view
					// visible and the content still hidden.
					noContentView.setVisibility(View.VISIBLE);
					if (msg.obj == null) {
						return;
					}
					noContentView.setVisibility(View.GONE);
					contentView.setVisibility(View.VISIBLE);
					// 根据订单编号查询订单信息
					bean = (GoodsBean) msg.obj;
					refreshView();
					break;
				}
				break;
			case 201:
				switch (msg.arg1) {
				case FINDORDERBYORDERID:
					noContentView.setVisibility(View.VISIBLE);
					break;
				}
				break;
			}
		}
	};
}
