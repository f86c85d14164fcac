/*
 * Shows a paged, pull-to-refresh list of orders fetched with the status filter "2,7", and lets the
 * user act on each order or open its details. Each resume or pull-down resets to page 1 and calls
 * reqList, whose callback stores the paging counters, replaces or extends the shared goods list
 * and redraws the adapter. Row buttons pass the order and this fragment's handler to
 * OrderListAllFragment.dealByStatus, and the handler reloads page 1 after a success reply. The
 * collections button keeps its order in goodsBean, so onActivityResult can attach the returned
 * express details and repeat that action.
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class OrderListWaitSendFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	@BindView(id = R.id.lv_listview)
    private PullToRefreshListView listView;
	@BindView(id = R.id.no_Layout)
    private RelativeLayout noContentView;
	/**
	 * The adapter reads goods directly, so goods must exist before the list first draws;
	 * initWidget creates it before setting the adapter.
	 */
	private ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * Shared backing list: filled by the reqList callback, cleared by resume, pull-down and
	 * success replies, and read by the adapter.
	 */
	private List<GoodsBean> goods;
	
	/**
	 * The reqList callback overwrites rows, totalPage and currentPageIndex with the values it
	 * receives; pageSize 8 is sent with every request.
	 */
	private int rows = 0;
	private int totalPage = 0;
	private int currentPageIndex = 1;
	private int pageSize = 8;
	
	/**
	 * Order of the last collections-button tap, reused by onActivityResult.
	 */
	GoodsBean goodsBean;
	ExpressItem expressItem;
	public List<GoodsBean> tempTopics;
	
	
	/**
	 * msg.what picks the outcome group and msg.arg1 the action; codes not listed are ignored.
	 * Under 200 each action toasts, then clears the list and refetches page 1. Under 201 only
	 * 10000 shows the empty view and the rest just toast; under 590 only 10004 is handled.
	 */
	private Handler handler = new Handler() {
    	
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            	case 200:
            		switch(msg.arg1) {
            		case 10003:
            			ViewInject.toast(getActivity(), "发货请求已发出");
            			// Clearing here empties the screen at once; the callback clears again only
            			// when page 1 comes back non-empty.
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
            		case 10010:
            			ViewInject.toast(getActivity(), "自提成功");
    					goods.clear();
    					adapter.refresh();
    					currentPageIndex = 1;
    					reqList();
            			break;
            		case 10008:
            			ViewInject.toast(getActivity(), "取消订单成功");
    					goods.clear();
    					adapter.refresh();
    					currentPageIndex = 1;
    					reqList();
            			break;
            		}
            		break;
            	case 201:
            		switch(msg.arg1) {
            		case 10000:
            			noContentView.setVisibility(View.VISIBLE);
            			break;
            		case 10003:
            			ViewInject.toast(getActivity(), "发货请求失败");
            			break;
            		case 10004:
            			ViewInject.toast(getActivity(), "确认失败");
            			break;
            		case 10010:
            			ViewInject.toast(getActivity(), "自提失败");
            			break;
            		case 10008:
            			ViewInject.toast(getActivity(), "取消订单失败");
            			break;
            		}
            		break;
            	case 590:
            		switch(msg.arg1) {
	            		case 10004:
	            			ViewInject.toast(getActivity(), "积分预付款余额不足");
	            			break;
            		}
            		break;
            }
        }
    };
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hsec_order_list_main, container, false);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		goods = new ArrayList<GoodsBean>();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down and pull-up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both views stay hidden until the first reply decides which one to show.
		listView.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);
		goods.clear();
		currentPageIndex = 1;
		reqList();
	}

	/**
	 * 订单列表请求
	 */
	private synchronized void reqList() {
		System.out.println("reqList===============");
		// The page sent is currentPageIndex at call time; the callback then overwrites the
		// counters, so with page 2 of 3 it sets totalPage=3 and currentPageIndex=2, and isNext
		// stays true.
		HSShopOrderListActivity.getOrderList(getActivity(), "2,7",
				new DataCallBackListener() {
					@Override
					@SuppressLint("HandlerLeak")
					public void callBack(Object object, int row,
							int cPageIndex, int tPage) {
						totalPage = tPage;
						currentPageIndex = cPageIndex;
						rows = row;
						// The empty view shows only while no orders are loaded. A non-empty page
						// hides it and shows the list.
						noContentView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
						if (object != null) {
							tempTopics = (ArrayList<GoodsBean>) object;
							System.out.println("size==================" + tempTopics.size());
							if(tempTopics.size()>0){
								// Page 1 replaces the list and later pages append: page 1 with 8
								// orders then page 2 with 5 leaves 13 in goods.
								if(currentPageIndex ==1){
									goods.clear();
								}
								noContentView.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								goods.addAll(tempTopics);
							}else{
								// An empty page keeps the list visible only when earlier pages
								// already loaded orders.
								listView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
							}
							adapter.refresh();
						} else {
							// A null result leaves goods and the adapter untouched.
							listView.setVisibility(goods.isEmpty() ? View.GONE : View.VISIBLE);
						}
					}

				}, pageSize, currentPageIndex);
	}

	/**
	 * 处理时间对话框
	 */
	public void showProcessDialog(String title, String order, String state,
			String time) {
		// Builds a three-row label/value dialog with order number, status and processing time.
		HSDialog dialog = new HSDialog(getActivity());
		dialog.buildSpecial();
		dialog.setTitle(title);
		dialog.addMessage(getResources().getString(R.string.shop_order_number), order);//订单编号
		dialog.addMessage(getResources().getString(R.string.order_status), state);//状态
		dialog.addMessage(getResources().getString(R.string.processing_time), time);//处理时间
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		dialog.show();
	}
	
	/**
	 * Returns true while pages remain; with totalPage 3 and currentPageIndex 3 it is false, so
	 * pull-up sends nothing.
	 */
	private boolean isNext() {
		return totalPage > currentPageIndex;
	}

	/**
	 * 订单列表的Adapter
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
			// The row id is just the position in goods.
			return position;
		}

		@Override
		@SuppressLint({ "NewApi", "ViewHolder" })
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// The three table rows are created only when a new row view is inflated; reused views
			// keep them and only their text changes below.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(getActivity(), R.layout.hsec_order_list_item,
						null);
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
				holder.llGoodsInfo = (LinearLayout) v.findViewById(R.id.goods_infos);
				holder.viewLine = v.findViewById(R.id.view_line);

				// Row 0 holds buyer on the left and status on the right in red2; rows 1 and 2 hold
				// order number and trade time.
				holder.hsTableView.addTableItem(0, R.color.content_font_color,
						R.color.red2, "", "");
				holder.hsTableView.addTableItem(1,
						R.color.content_font_color, R.color.content_font_color,
						"", null);
				holder.hsTableView.addTableItem(2,
						R.color.content_font_color, R.color.content_font_color,
						"", null);
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// Every shown field is rewritten on each call because row views are recycled between
			// orders.
			final GoodsBean bean = goods.get(position);
			String statusText = HSShopActivity.getTextByStatus(bean.getStatus());
			holder.hsTableView.setText(R.id.tv_left, 0, "买家：" + bean.getBuyer());
			holder.hsTableView.setText(R.id.tv_right, 0, statusText);
			holder.hsTableView.setText(R.id.tv_left, 1, "订单编号：" + bean.getOrderId());
			holder.hsTableView.setText(R.id.tv_left, 2, "交易时间：" + bean.getCreateTime());
			// Clearing first stops a recycled row from keeping the previous order's goods.
			holder.llGoodsInfo.removeAllViews();
			SalesOrderListAdapter.showGoodsItems(holder.llGoodsInfo, bean.getItems(), getActivity(), true, false);
			OrderListAllFragment.showButtonByStatus(getActivity(), holder.btnSend, holder.btnCollections, holder.viewLine, bean);
			try {
				// If totalPv does not parse as a float, the exception is logged, the pv total is
				// left blank and the rest of the row still fills in.
				float totalPv = Float.parseFloat(bean.getTotalPv());
				holder.tvPvTotal.setText(Utils.formatPrice(totalPv));
			} catch (Exception e) {
				e.printStackTrace();
				holder.tvPvTotal.setText("");
			}
			holder.tvGoodsSum.setText("共" + bean.getSumNum() + "件商品");
			holder.tvAmountPayable.setText(bean.getActuallyAmount() + "");
			// The order is read from the tag at click time, so a recycled button acts on the order
			// it shows now.
			holder.btnSend.setTag(bean);
			holder.btnSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GoodsBean bean = (GoodsBean) v.getTag();
					OrderListAllFragment.dealByStatus(getActivity(), handler, bean, bean.getStatus(), false);
				}
			});
			holder.btnCollections.setTag(bean);
			holder.btnCollections.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Kept in a field so onActivityResult can find this order after a result comes
					// back.
					goodsBean = (GoodsBean) v.getTag();
					OrderListAllFragment.dealByStatus(getActivity(), handler, goodsBean, goodsBean.getStatus(), true);
				}
			});
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order comes from the collections button's tag, set during binding, and
					// is passed to OrderDetailActivity as "reqBean".
					ViewHolder holder = (ViewHolder) v.getTag();
					GoodsBean bean = (GoodsBean) holder.btnCollections.getTag();
					Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
					Bundle bundle=new Bundle();
					bundle.putSerializable("reqBean", bean);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			return v;
		}
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder {

		HSTableView hsTableView;
		LinearLayout llGoodsInfo;
		TextView tvAmountPayable;
		TextView tvGoodsSum;
		TextView tvPvTotal;
		Button btnCollections;
		Button btnSend;
		View viewLine;//分隔线
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same reset as a success reply: empty list, page 1, new request.
		goods.clear();
		adapter.refresh();
		currentPageIndex = 1;
		reqList();
		// Completion is signalled right after the request is sent, not when its reply arrives.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// With no further page the pull-up only ends the refresh animation.
		if (isNext()) {
			currentPageIndex += 1;
			reqList();
		}
		refreshView.onRefreshComplete();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode 0 with data is handled: four express fields are copied into goodsBean
		// and the collections action is repeated with true, as on the button tap.
		switch (resultCode) {
		case 0:
			if (data != null) {
				expressItem = (ExpressItem) data.getSerializableExtra("expressItem");
				goodsBean.setExpressId(expressItem.getId());
				goodsBean.setExpressName(expressItem.getName());
				goodsBean.setExpressNumber(expressItem.getNumber());
				goodsBean.setExpressReason(expressItem.getReason());
				OrderListAllFragment.dealByStatus(getActivity(), handler, goodsBean, goodsBean.getStatus(), true);
			}
			break;
		}
	}

}
