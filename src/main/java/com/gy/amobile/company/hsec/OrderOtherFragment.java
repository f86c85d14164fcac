/*
 * Shows a paged, pull-to-refresh list of orders filtered by a status string picked from a popup
 * menu, and lets each row's two buttons act on its order. reqList asks
 * HSShopOrderListActivity.getOrderList for page currentPageIndex of pageSize orders. Its callback
 * stores the server's paging values, appends to goods and switches between the list and the empty
 * view. Row buttons pass the order and the shared handler to OrderListAllFragment.dealByStatus. On
 * success the handler shows a toast and reloads from page 1; on failure it only shows a toast.
 * goods is created in initWidget, so onResume and the menu need it to run first.
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.model.ExpressItem;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderOtherFragment extends HSBaseFragment implements
		OnRefreshListener2<ListView> {

	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	/**
	 * Backing list of the adapter; null until initWidget, which initReqNet checks before loading.
	 */
	private List<GoodsBean> goods;
	public List<GoodsBean> tempTopics;
	private ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * rows, totalPage and currentPageIndex are overwritten by each reqList callback with the
	 * server's values.
	 */
	private int rows = 0;
	private int totalPage = 0;
	private int currentPageIndex = 1;
	private int pageSize = 8;
	/**
	 * Filter sent with every list request; the empty default requests with no status filter.
	 */
	private String status = "";
	private PopupMenu menuType;
	private String[] type;
	/**
	 * Order whose collections button was tapped last; onActivityResult adds express data to it and
	 * submits it again.
	 */
	GoodsBean goodsBean;
	ExpressItem expressItem;
	
	/** 网络请求的公共处理 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case 10008:
					ViewInject.toast(getActivity(), "取消订单成功");
					// After a successful action the list is emptied and the adapter told at once,
					// so stale rows are not shown while page 1 reloads.
					goods.clear();
					adapter.refresh();
					currentPageIndex = 1;
					reqList();
					break;
				case 10004:
					ViewInject.toast(getActivity(), "确认成功");
					goods.clear();
					adapter.refresh();
					currentPageIndex = 1;
					reqList();
					break;
				case 10003:
					ViewInject.toast(getActivity(), "发货成功");
					goods.clear();
					adapter.refresh();
					currentPageIndex = 1;
					reqList();
					break;
				case 10009:
					ViewInject.toast(getActivity(), "备货成功");
					goods.clear();
					adapter.refresh();
					currentPageIndex = 1;
					reqList();
					break;
				case 10010:
					ViewInject.toast(getActivity(), "自提成功");
					goods.clear();
					adapter.refresh();
					currentPageIndex = 1;
					reqList();
					break;
				}
				break;
			case 201:
				switch (msg.arg1) {
				case 10008:
					ViewInject.toast(getActivity(), "取消订单失败");
					break;
				case 10004:
					ViewInject.toast(getActivity(), "确认失败");
					break;
				case 10003:
					ViewInject.toast(getActivity(), "发货请求失败");
					break;
				case 10009:
					ViewInject.toast(getActivity(), "备货失败");
					break;
				case 10010:
					ViewInject.toast(getActivity(), "自提失败");
					break;
				// A failed request with arg1 10000 only reveals the empty view; the list is left
				// as it is.
				case 10000:
					noContentView
							.setVisibility(View.VISIBLE);
					break;
					
				case 123123:// 网络异常
					ViewInject.toast(getActivity(),
							"网络请求异常，操作结果请稍后查看操作结果");
					break;
				}
				break;
			// Only arg1 10004 is handled under 590, with an insufficient prepayment balance toast.
			case 590:
				switch (msg.arg1) {
				case 10004:
					ViewInject.toast(getActivity(), "积分预付款余额不足");
					break;
				}
				break;
				
			}
		}
	};

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hsec_order_list_main, container, false);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		// goods must exist before the adapter is attached, because getCount reads its size.
		goods = new ArrayList<GoodsBean>();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		listView.setMode(Mode.BOTH);
		// Menu rows come from a string array, and a row's position is turned into a status filter
		// by getStatus.
		type = getResources().getStringArray(R.array.ec_order_other);
		menuType = new PopupMenu(getActivity());
		menuType.addItems(type);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		final int viewsSize = HSShopOrderListActivity.viewsSize;
		// Integer division by the activity's view count, which must be non-zero. For example, 1080
		// px across 4 views gives 270, and the second argument is 3 * 270 = 810.
		final int pWidth = dm.widthPixels / viewsSize;
		menuType.setLayoutParams(pWidth, (viewsSize - 1) * pWidth);
		menuType.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a filter resets to page 1 and requests again before the menu shows the
				// selection and closes.
				status = getStatus(position);
				goods.clear();
				currentPageIndex = 1;
				reqList();
				menuType.setSelectorItem(position);
				menuType.dismiss();
			}
		});

	}

	public void showDialog(View view) {
		menuType.showAsDropDown(view);

	}

	public void hideDialog() {
		menuType.dismiss();

	}

	/**
	 * Sets the filter from outside and restarts paging at page 1.
	 */
	public void initReqNet(String sts) {
		status = sts;
		if (goods != null && goods.size() > 0) {
			goods.clear();
		}
		currentPageIndex = 1;
		// Before the pager has attached the page (goods still null) onResume loads with this status.
		if (goods != null) {
			reqList();
		}
	}

	/**
	 * Maps menu position to a status filter string; for example, position 1 gives "6,8". Position
	 * 3 and any unlisted position give the empty filter.
	 */
	private String getStatus(int pos) {
		String text = "";
		switch (pos) {
		case 0:
			text = "3";
			break;
		case 1:
			text = "6,8";
			break;
		case 2:
			text = "4,5";
			break;
		case 3:
			text = "";
			break;
		}
		return text;
	}

	@Override
	protected void initData() {
		super.initData();
		// The list starts hidden behind the empty view until a response with orders arrives.
		listView.setVisibility(View.GONE);
		noContentView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume drops the loaded orders and reloads page 1 with the current filter.
		currentPageIndex = 1;
		goods.clear();
		reqList();
	}

	/**
	 * Sends the current status, pageSize and currentPageIndex. The callback may report a different
	 * page index, and that value replaces the local one.
	 */
	private void reqList() {
		HSShopOrderListActivity.getOrderList(getActivity(), status,
				new DataCallBackListener() {

					@Override
					public void callBack(Object object, int row,
							int cPageIndex, int tPage) {
						totalPage = tPage;
						currentPageIndex = cPageIndex;
						rows = row;
						// The empty view shows only while no orders are loaded; a response with at least
						// one item hides it, and a null or empty later page keeps the loaded orders.
						noContentView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
						if (object != null) {
							// The response must be an ArrayList of GoodsBean, or the cast throws
							// ClassCastException.
							tempTopics = (ArrayList<GoodsBean>) object;
							if (tempTopics.size() > 0) {
								// A page-1 response replaces the loaded orders instead of
								// appending to them, so a reload that overlaps a clear cannot
								// duplicate rows.
								if (currentPageIndex == 1) {
									goods.clear();
								}
								noContentView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								goods.addAll(tempTopics);
							} else {
								listView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
							}
						} else {
							listView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
						}
						// The adapter is notified on every response, including empty or null ones,
						// so it always matches goods.
						adapter.refresh();
					}
				}, pageSize, currentPageIndex);
	}

	/**
	 * Builds a dialog listing the order number, status text and processing time under the given
	 * title.
	 */
	public void showProcessDialog(String title, String number,
			String process, String time) {
		HSDialog dialog = new HSDialog(getActivity());
		dialog.buildSpecial();
		dialog.setTitle(title);
		dialog.addMessage(getResources()
				.getString(R.string.shop_order_number), number);
		dialog.addMessage(getResources().getString(R.string.order_status),
				process);
		dialog.addMessage(
				getResources().getString(R.string.processing_time), time);
		dialog.setPositiveButton("确定", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		dialog.show();
	}

	/**
	 * More pages exist only while the server's total exceeds the current page. For example,
	 * totalPage 3 with page 2 gives true, and with page 3 gives false.
	 */
	private boolean isNext() {
		return totalPage > currentPageIndex;
	}

	/**
	 * Reads goods directly, so every change to goods must be followed by refresh.
	 */
	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return goods.size();
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "NewApi", "ViewHolder" })
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflated views get their three table rows built once: buyer and status, order
			// number, and trade time. Recycled views reuse them through the holder.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(getActivity(),
						R.layout.hsec_order_list_item, null);
				holder.hsTableView = (HSTableView) v
						.findViewById(R.id.hsTableView);
				holder.tvAmountPayable = (TextView) v
						.findViewById(R.id.tv_amount_payable);
				holder.tvGoodsSum = (TextView) v
						.findViewById(R.id.tv_goods_sum);
				holder.tvPvTotal = (TextView) v.findViewById(R.id.tv_pv_total);
				holder.btnCollections = (Button) v
						.findViewById(R.id.btn_make_collections);
				holder.btnSend = (Button) v.findViewById(R.id.btn_deliver_goods);
				holder.llGoodsInfo = (LinearLayout) v
						.findViewById(R.id.goods_infos);
				holder.viewLine = v.findViewById(R.id.view_line);
				holder.hsTableView.addTableItem(0, R.color.content_font_color,
						R.color.red2, "", "");
				holder.hsTableView.addTableItem(1,
						R.color.content_font_color,
						R.color.content_font_color, "", null);
				holder.hsTableView.addTableItem(2,
						R.color.content_font_color,
						R.color.content_font_color, "", null);
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			GoodsBean bean = goods.get(position);
			String statusText = HSShopActivity.getTextByStatus(bean.getStatus());
			holder.hsTableView.setText(R.id.tv_left, 0, "买家：" + bean.getBuyer());
			holder.hsTableView.setText(R.id.tv_right, 0, statusText);
			holder.hsTableView.setText(R.id.tv_left, 1,
					"订单编号：" + bean.getOrderId());
			holder.hsTableView.setText(R.id.tv_left, 2,
					"交易时间：" + bean.getCreateTime());
			// A recycled row still holds the previous order's goods views, so they are removed
			// before the new ones are added.
			holder.llGoodsInfo.removeAllViews();
			SalesOrderListAdapter.showGoodsItems(holder.llGoodsInfo, bean.getItems(),getActivity(), true,false);
			// OrderListAllFragment decides, from the order, what the two buttons and the divider
			// show.
			OrderListAllFragment.showButtonByStatus(getActivity(),
					holder.btnSend, holder.btnCollections, holder.viewLine, bean);
			// A total PV that does not parse as a float clears the text.
			try {
				float totalPv = Float.parseFloat(bean.getTotalPv());
				holder.tvPvTotal.setText(Utils.formatPrice(totalPv));
			} catch (Exception e) {
				holder.tvPvTotal.setText("");
				e.printStackTrace();
			}
			holder.tvGoodsSum.setText("共" + bean.getSumNum() + "件商品");
			holder.tvAmountPayable.setText(""
					+ bean.getActuallyAmount());
			// The order is stored as a tag on each bind, so a recycled row's buttons act on the
			// order now shown.
			holder.btnSend.setTag(bean);
			holder.btnSend.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					GoodsBean bean = (GoodsBean) v.getTag();
					OrderListAllFragment.dealByStatus(getActivity(), handler,
							bean, bean.getStatus(), false);
				}
			});
			holder.btnCollections.setTag(bean);
			holder.btnCollections.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Kept in a field so that a later onActivityResult can finish the action on
					// the same order.
					goodsBean = (GoodsBean) v.getTag();
					OrderListAllFragment.dealByStatus(getActivity(), handler,
							goodsBean, goodsBean.getStatus(), true);
				}
			});
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					 // A row tap finds its order through the collections button's tag and opens
					 // OrderDetailActivity with it as "reqBean".
					 ViewHolder holder = (ViewHolder) v.getTag();
					 GoodsBean bean = (GoodsBean)
					 holder.btnCollections.getTag();
					 Intent intent = new Intent(getActivity(),
					 OrderDetailActivity.class);
					 Bundle bundle = new Bundle();
					 bundle.putSerializable("reqBean", bean);
					 intent.putExtras(bundle);
					 startActivity(intent);
				}
			});

			return v;
		}
	}

	/**
	 * Caches one row's child views so getView runs findViewById only when it inflates.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
		TextView tvAmountPayable;
		TextView tvGoodsSum;
		TextView tvPvTotal;
		Button btnCollections;
		Button btnSend;
		LinearLayout llGoodsInfo;
		View viewLine;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		goods.clear();
		adapter.refresh();
		currentPageIndex = 1;
		reqList();
		// The refresh indicator is cleared at once, without waiting for the response.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced only when isNext is true; otherwise the pull just ends.
		if (isNext()) {
			currentPageIndex++;
			reqList();
		}
		refreshView.onRefreshComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode. Result 0 with an "expressItem" extra copies its
		// id, name, number and reason into goodsBean, then resubmits it through dealByStatus with
		// the same true flag as the collections button.
		switch (resultCode) {
		case 0:
			if (data != null) {
				expressItem = (ExpressItem) data
						.getSerializableExtra("expressItem");
				goodsBean.setExpressId(expressItem.getId());
				goodsBean.setExpressName(expressItem.getName());
				goodsBean.setExpressNumber(expressItem.getNumber());
				goodsBean.setExpressReason(expressItem.getReason());
				OrderListAllFragment.dealByStatus(getActivity(), handler,
						goodsBean, goodsBean.getStatus(), true);
			}
			break;
		}
	}

}
