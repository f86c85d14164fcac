/*
 * Lists the orders passed in through setList, and swaps in a placeholder view when that list is
 * empty. The goods field is shared state: the adapter's count, items and row building, and the
 * click handler, all read it at the moment they run. A row shows a five-row table of order details
 * with the status on the first row, a PV total, an item count, and one child view per goods item.
 * A tap sends the tapped GoodsBean to OrderDetailActivity under the key "reqBean". Because
 * initData assigns a fresh empty list, setList has to come after initData for its data to stay.
 */
package com.gy.amobile.company.service.hsec;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.HSShopActivity;
import com.gy.amobile.company.hsec.OrderDetailActivity;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 订货商城 - 已完成
 */
public class ServiceOrderFinishedFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	final ListviewAdapter adapter = new ListviewAdapter();
	private List<GoodsBean> goods; //商品
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;//没有内容
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;//ListView

	/**
	 * 加载布局
	 * @return 布局视图
	 */
	@Override
	protected View inflaterView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup,Bundle bundle) {
		// With a null root the inflated view has no container, so the layout's root layout params
		// are not resolved against one.
		return View.inflate(getActivity(),R.layout.hsec_order_list_main, null);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initWidget(View view) {
		//初始化控件
		super.initWidget(view);
		
		// Both pull directions are enabled and reported to this fragment's two refresh callbacks.
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,int index, long id) {
				Intent intent=new Intent(getActivity(),OrderDetailActivity.class);
				Bundle bundle=new Bundle();
				// The listener's position includes header views, so they are subtracted before
				// indexing goods. For example, with one header a tap on position 3 reads goods
				// index 2.
				bundle.putSerializable("reqBean", (Serializable)goods.get(index - listView.getRefreshableView().getHeaderViewsCount()));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}
	
	@Override
	protected void initData() {
		//初始化数据
		super.initData();
		// Neither view is visible until setList runs.
		goods = new ArrayList<GoodsBean>();
		listView.setVisibility(PullToRefreshListView.GONE);
		noContentView.setVisibility(RelativeLayout.GONE);
	}

	/**
	 * 从父类中传值
	 * @param goods 商品
	 */
	public void setList(ArrayList<GoodsBean> goods) {
		// The caller's list is stored without copying, so later changes to it show up after the
		// next refresh. Passing null throws at goods.size().
		this.goods = goods;
		// Non-empty data shows and redraws the list. Empty data hides the list and reveals the placeholder.
		if(goods.size() > 0){
			noContentView.setVisibility(RelativeLayout.GONE);
			listView.setVisibility(PullToRefreshListView.VISIBLE);
			adapter.refresh();
		}else{
			noContentView.setVisibility(RelativeLayout.VISIBLE);
			listView.setVisibility(PullToRefreshListView.GONE);
			adapter.refresh();
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	//弹出订单处理信息框
	public void showProcessDialog(String name,String orderId,String status,String createTime){
		// The dialog lists order number, status and processing time under labels taken from string
		// resources.
		HSDialog dialog = new HSDialog(getActivity());
		dialog.buildSpecial();
		dialog.setTitle(name);
		dialog.addMessage(getResources().getString(R.string.shop_order_number), orderId);
		dialog.addMessage(getResources().getString(R.string.order_status), status);
		dialog.addMessage(getResources().getString(R.string.processing_time), createTime);
		// This handler adds no behaviour of its own.
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		dialog.show();
	}

	/**
	 * Groups one row's views for the duration of a getView call. It is never attached to the row,
	 * so nothing reuses it.
	 */
	static class ViewHolder {
		HSTableView hsTableView;// 表视图
		Button btnSend;// 发货
		Button btnCollections;// 代收
		LinearLayout llGoodsInfo;// 商品详情布局
		LinearLayout llBottom;// 底部布局
		TextView tvAmountPayable;// 应付款
		TextView tvGoodsSum;// 共几件商品
		TextView tvPvTotal;// Pv共计
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts whatever list is stored in goods right now.
			return goods.size();
		}

		//刷新Adapter
		public void refresh(){
			// The changed notice asks for a redraw, and the invalidated notice that follows makes
			// the list drop its current state and rebuild.
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}
		
		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids equal positions, so they do not identify an order across list changes.
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are built only from a null convertView. A recycled view is routed back here as
			// null, so its old goods children never carry over.
			if (convertView == null) {

				ViewHolder holder = new ViewHolder();
				convertView = View.inflate(getActivity(),R.layout.hsec_order_list_item, null);
				
				holder.hsTableView = (HSTableView) convertView.findViewById(R.id.hsTableView);
				holder.tvAmountPayable = (TextView) convertView.findViewById(R.id.tv_amount_payable);
				holder.tvGoodsSum = (TextView) convertView.findViewById(R.id.tv_goods_sum);
				holder.tvPvTotal = (TextView) convertView.findViewById(R.id.tv_pv_total);
				holder.btnCollections = (Button) convertView.findViewById(R.id.btn_make_collections);
				holder.btnSend = (Button) convertView.findViewById(R.id.btn_deliver_goods);
				// The send button stays hidden in these rows.
				holder.btnSend.setVisibility(RelativeLayout.GONE);
				holder.llGoodsInfo = (LinearLayout) convertView.findViewById(R.id.goods_infos);
				
				GoodsBean bean = goods.get(position);
				holder.hsTableView.setTag(bean);
				String status ="";
				status=HSShopActivity.getTextByStatus(bean.getStatus());
				// The status text is the only second value and uses the red2 colour. The remaining
				// table rows pass null.
				holder.hsTableView.addTableItem(0,R.color.content_font_color,R.color.red2,getActivity().getResources().getString(R.string.store_name)+bean.getVShopName(), status);
				holder.hsTableView.addTableItem(1,R.color.content_font_color,R.color.content_font_color,getActivity().getResources().getString(R.string.corporation_HS_num)+bean.getCompanyResourceNo(), null);
				holder.hsTableView.addTableItem(2,R.color.content_font_color,R.color.content_font_color,getActivity().getResources().getString(R.string.byer)+bean.getBuyer(), null);
				holder.hsTableView.addTableItem(3,R.color.content_font_color,R.color.content_font_color,getActivity().getResources().getString(R.string.shop_order_number)+"："+bean.getOrderId(), null);
				holder.hsTableView.addTableItem(4,R.color.content_font_color,R.color.content_font_color,getActivity().getResources().getString(R.string.transaction_time)+bean.getCreateTime(), null);
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				
				holder.tvPvTotal.setText(bean.getTotalPv());//Pv共计
				// For example, a sum of 5 produces 共5件商品.
				holder.tvGoodsSum.setText("共"+bean.getSumNum()+"件商品");// 共几件商品
				
				int gCount = bean.getItems().size();
				// Each goods item gets its own inflated view, added to the goods container in
				// order. An empty item list adds nothing.
				for (int i = 0; i < gCount; i++) {
					GoodsBean.GoodsItem goodsitem = bean.getItems().get(i);
					View goodView = View.inflate(getActivity(),R.layout.hsec_order_list_goods_item, null);
					
					ImageView ivIcon =  (ImageView) goodView.findViewById(R.id.iv_icon);
					TextView tvAmount = (TextView) goodView.findViewById(R.id.tv_amount);
					TextView tvPrice = (TextView) goodView.findViewById(R.id.tv_price);
					TextView tvPv = (TextView) goodView.findViewById(R.id.tv_pv);
					TextView tvTitle = (TextView) goodView.findViewById(R.id.tv_goods_title);
					TextView tvDesc = (TextView) goodView.findViewById(R.id.tv_desc);
					
					//给控件添加值
					tvTitle.setText(goodsitem.getTitle());
					// Concatenating with "" makes a String, so the value is shown as text and not
					// looked up as a resource id.
					tvPrice.setText(goodsitem.getPrice()+"");
					tvPv.setText(goodsitem.getPv()+"");
					// A count of 4 becomes x4.
					tvAmount.setText("x"+goodsitem.getCount());
					tvDesc.setText(goodsitem.getDesc());
					// The image is fetched at 80 by 80 only when a URL exists. Otherwise the icon
					// is left as the layout sets it.
					if (goodsitem.getUrl() != null)
					ApplicationHelper.hsBitmap.display(ivIcon, goodsitem.getUrl(),80,80);
					holder.llGoodsInfo.addView(goodView);
				}
			} else {
				// A recycled row is built again from scratch, so it shows no earlier order's goods.
				return getView(position, null, parent);
			}
			return convertView;
		}

	}
}
