/*
 * Shows the result of looking up one order number, in one of two modes chosen by the intent's
 * "flag" extra: a single order, or the after-sales list. Each time the screen resumes, it hides
 * both layouts and calls reqNet. Whichever request runs posts back to handler with arg1 10002, and
 * handler then fills the view through refreshView. The buttons pass bean and handler to helpers in
 * other classes. Those helpers report back with other arg1 codes, and handler shows a toast and
 * reloads. The field bean is shared by handler, refreshView and widgetClick.
 */
package com.gy.amobile.company.hsec;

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
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: OrderNumberQueryActivity
 * @Description: 按订单号查询结果
 * 
 */
public class OrderNumberQueryActivity extends BaseActivity
{
	/** 标题栏 */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/** 内容载体布局（有查询结果） */
	@BindView(id = R.id.hsec_scrollview_all)
	private LinearLayout contentView;
	/** 订单编号 */
	private String orderId;

	/** 标志位：true 查询订单，false 查询售后列表 */
	private boolean flag = true;

	/** 无内容布局（无查询结果） */
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	/** HSTableView */
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	/** 商品信息模块 */
	@BindView(id = R.id.goods_infos)
	private LinearLayout llGoodsInfo;
	/** 实付款 */
	@BindView(id = R.id.tv_amount_payable)
	private TextView tvAmountPayable;
	/** 积分总计 */
	@BindView(id = R.id.tv_pv_total)
	private TextView tvPvTotal;
	/** 商品总计 */
	@BindView(id = R.id.tv_goods_sum)
	private TextView tvGoodsSum;

	/** 分割线 */
	@BindView(id = R.id.view_line)
	private View viewLine;
	/** 收款按钮 */
	@BindView(click = true, id = R.id.btn_make_collections)
	private Button btnCollections;
	/** 发货按钮 */
	@BindView(click = true, id = R.id.btn_deliver_goods)
	private Button btnSend;

	/** 背景布局 */
	@BindView(id = R.id.main)
	private LinearLayout llMain;

	/** 商品bean */
	private GoodsBean bean;

	/** 订单集合 */
	private List<GoodsBean> beanList;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.hsec_shop_order_number_query);
	}

	@Override
	protected void initWidget()
	{
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.order_query_result));
	}

	@Override
	protected void initData()
	{
		super.initData();
		orderId = getIntent().getExtras().getString("orderId");
		// Defaults to true, so an intent without the extra opens in order mode.
		flag = getIntent().getBooleanExtra("flag", true);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Both layouts start hidden before each request, so old content does not show while
		// loading; handler decides which one to reveal.
		contentView.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);

		// This runs on every resume, so coming back from another screen reloads the order.
		reqNet();
	}

	/**
	 * 功能描述：请求网络数据
	 */
	private void reqNet()
	{
		if (flag)
		{
			reqOrderInfo();
		}
		else
		{
			reqList();
		}
	}

	/**
	 * 功能描述：请求订单数据
	 */
	private void reqOrderInfo()
	{
		String url2 = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_FINDORDERBYORDERID);
		String tmpUrl = AnalyzeUtils.getOrderByIdUrl(url2, orderId);
		// The response comes back to handler with arg1 10002, and msg.obj is a single GoodsBean.
		AnalyzeUtils.getSingleBean(aty, tmpUrl, handler, 10002, GoodsBean.class);
	}

	/**
	 * 功能描述：请求销售列表数据 
	 */
	public void reqList()
	{
		String url = PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_FINDREFUNDLIST);
		// This asks for page 1 with a page size of 10 and two empty filters; later code reads only
		// the first entry.
		String tempUrl = AnalyzeUtils.getSalesListSearchByIdUrl(url, orderId, "", "", 10, 1);
		// It uses the same code 10002 as reqOrderInfo, so handler tells the two apart by flag;
		// here msg.obj is a list.
		AnalyzeUtils.getBeanList(aty, tempUrl, handler, 10002, GoodsBean.class);
	}

	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				// what 200 leads to the success toasts and 201 to the failure toasts; arg1 names
				// the request the message belongs to.
				switch (msg.what)
				{
					case 200:
						switch (msg.arg1)
						{
							case 10002:  // 按订单编号查询（单个订单或售后列表）
								// The no-content layout is shown first and hidden only if bean has
								// at least one item, so a null bean or an empty item list leaves
								// it showing.
								noContentView.setVisibility(View.VISIBLE);
								if (flag)
								{
									bean = (GoodsBean) msg.obj;
								}
								else
								{
									beanList = (List<GoodsBean>) msg.obj;
									bean = beanList.get(0);
								}
								if (bean != null && bean.getItems() != null && bean.getItems().size() > 0)
								{
									noContentView.setVisibility(View.GONE);
									contentView.setVisibility(View.VISIBLE);

									refreshView();
								}
								break;
							case 10003:
								ViewInject.toast(aty, "发货成功");
								// After an action succeeds, the screen reloads so the status text
								// and buttons match the new state of the order.
								reqNet();
								break;
							case 10004:
								ViewInject.toast(aty, "确认成功");
								reqNet();
								break;
							case 10005:
								ViewInject.toast(aty, "同意售后成功");
								reqNet();
								break;
							case 10006:
								ViewInject.toast(aty, "拒绝售后成功");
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
							case 11001:
								ViewInject.toast(aty, "确认收货成功");
								reqNet();
								break;
						}
						break;
					case 201:
						switch (msg.arg1)
						{
							case 10002:  // 按订单编号查询（单个订单或售后列表）
								// A failed lookup leaves contentView hidden and shows only the
								// no-content layout.
								noContentView.setVisibility(View.VISIBLE);
								break;
							case 10003:
								ViewInject.toast(aty, "发货请求失败");
								break;
							case 10004:
								ViewInject.toast(aty, "确认失败");
								break;
							case 10005:
								ViewInject.toast(aty, "同意售后失败");
								break;
							case 10006:
								ViewInject.toast(aty, "拒绝售后失败");
								break;
							case 10009:
								ViewInject.toast(aty, "备货失败");
								break;
							case 10010:
								ViewInject.toast(aty, "自提失败");
								break;
							case 11001:
								ViewInject.toast(aty, "确认失败");
								break;
						}
						break;

				}
			}
			catch (Exception e)
			{
				// Any exception thrown here, such as from a cast or from get(0) on an empty list,
				// is printed and ignored, and the views keep their current visibility.
				e.printStackTrace();
			}
		}
	};

	/**
	 * 功能描述：刷新界面
	 */
	private void refreshView()
	{
		// The table is cleared first because refreshView runs after every reload, and otherwise
		// rows would pile up.
		hsTableView.clear();
		String statusText;
		if (flag)
		{
			statusText = HSShopActivity.getTextByStatus(bean.getStatus());
			// This sets which buttons and divider are visible for the current status of the order.
			OrderListAllFragment.showButtonByStatus(aty, btnSend, btnCollections, viewLine, bean);
		}
		else
		{
			statusText = SalesActivity.getTextByStatus(bean.getStatus());
			SalesActivity.showButtonByStatus(aty, btnSend, btnCollections, viewLine, bean);
		}
		// Row 0 shows the buyer on the left and the status text in red2 on the right; rows 1 and 2
		// have no right-hand text.
		hsTableView.addTableItem(0, R.color.content_font_color, R.color.red2, "买家：" + bean.getBuyer(), statusText);
		hsTableView.addTableItem(1, R.color.content_font_color, R.color.content_font_color,
				"订单编号：" + bean.getOrderId(), null);
		hsTableView.addTableItem(2, R.color.content_font_color, R.color.content_font_color,
				"交易时间：" + bean.getCreateTime(), null);

		hsTableView.setIsListItem(true);
		hsTableView.commit();

		tvAmountPayable.setText(bean.getActuallyAmount() + "");
		// The raw string is set first; if parsing succeeds it is replaced with the formatted
		// price, so text that is not a number stays as it came.
		tvPvTotal.setText(bean.getTotalPv());

		try
		{
			float totalPv = Float.parseFloat(bean.getTotalPv());
			tvPvTotal.setText(Utils.formatPrice(totalPv));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		tvGoodsSum.setText("共" + bean.getSumNum() + "件商品");

		if (bean.getItems() != null && bean.getItems().size() > 0)
		{
			// The old goods rows are removed for the same reason the table is cleared above.
			llGoodsInfo.removeAllViews();
			int gCount = bean.getItems().size();
			for (int i = 0; i < gCount; i++)
			{
				GoodsBean.GoodsItem item = bean.getItems().get(i);

				View view = View.inflate(aty, R.layout.hsec_order_list_goods_item, null);

				ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
				TextView tvAmount = (TextView) view.findViewById(R.id.tv_amount);	// 数量
				TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);		// 价格
				TextView tvPv = (TextView) view.findViewById(R.id.tv_pv);			// pv
				TextView tvTitle = (TextView) view.findViewById(R.id.tv_goods_title);  // 商品标题
				TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);		// 商品描述

				tvTitle.setText(item.getTitle());
				tvPrice.setText(Utils.formatPrice(item.getPrice()));
				tvPv.setText(Utils.formatPrice(item.getPv()));
				tvAmount.setText("x" + item.getCount());
				tvDesc.setText(item.getDesc());

				// The image is loaded through the shared ImageLoader instance with the app-wide
				// display options.
				ImageLoader.getInstance().displayImage(item.getUrl(), ivIcon, ApplicationHelper.options);
				llGoodsInfo.addView(view);
			}
		}
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		// 发货
			case R.id.btn_deliver_goods:
				// bean stays null until the first successful load, so the click is refused until
				// then.
				if (bean == null)
				{
					ViewInject.toast("加载数据失败...");
					return;
				}
				if (flag)
				{
					// In order mode both buttons make this same call, and the helper picks the
					// action from the status. In after-sales mode the last argument is false for
					// this button and true for the collections button.
					OrderListAllFragment.dealByStatus(aty, handler, bean, bean.getStatus(), true);
				}
				else
				{
					SalesActivity.dealByStatus(aty, handler, bean, false);
				}
				break;
			// 收款
			case R.id.btn_make_collections:
				if (bean == null)
				{
					ViewInject.toast("加载数据失败...");
					return;
				}
				if (flag)
				{
					OrderListAllFragment.dealByStatus(aty, handler, bean, bean.getStatus(), true);
				}
				else
				{
					SalesActivity.dealByStatus(aty, handler, bean, true);
				}
				break;
		}
	}
}
