/*
 * Turns GoodsBean rows into list items in one of two layouts chosen at construction: order rows
 * with buyer, shop, status and goods count, or refund rows with refund type, handling state and a
 * handling button. Each row also lists its goods by inflating one view per item into a container
 * through the static showGoodsItems, which returns the summed PV shown at the bottom of order
 * rows. Taps are not handled here; the row and the handling button report type 0 or 1, with the
 * position, to the AdapterCallBackListener.
 */
package com.gy.amobile.company.service.hsec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.HSShopActivity;
import com.gy.amobile.company.model.GoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.NumberFormat;
import java.util.List;

/**
 * 全部订单
 */
public class ServerOrderNewListAdapter extends BaseAdapter {

	/**
	 * Static and shared by every adapter; each constructor resets it to show at least two
	 * decimals, so 12.5 appears as 12.50, and showGoodsItems needs an adapter to have been
	 * constructed before it runs.
	 */
	private static NumberFormat nf = null;
	/**
	 * Holds the PV total of the row being bound, between showGoodsItems and the bottom label.
	 */
	private double double_totalPV;
	private Context context;
	private List<GoodsBean> list;
	/**
	 * Fixed for the adapter's lifetime; true selects the refund layout.
	 */
	private boolean isSale = false;
	private AdapterCallBackListener adapterCallBackListener;
	/**
	 * The list is kept by reference, so changes the caller makes to it appear after
	 * notifyDataSetChanged without calling setData.
	 */
	public ServerOrderNewListAdapter(Context context,List<GoodsBean> list,boolean isShale,AdapterCallBackListener callBackListener) {// 得到商品实体
		this.context = context;
		this.list = list;
		this.isSale = isShale;
		this.adapterCallBackListener = callBackListener;
		nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view keeps its ViewHolder in the tag, so the findViewById lookups run once
		// per inflated row.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.server_order_list_item, null);
			holder = new ViewHolder();
			holder.llOrder = (LinearLayout) convertView.findViewById(R.id.llOrder);
			holder.textView_mallName = (TextView) convertView.findViewById(R.id.textView_mallName);
			holder.textView_state = (TextView) convertView.findViewById(R.id.textView_state);
			holder.textView_buyer = (TextView) convertView.findViewById(R.id.textView_buyer);
			holder.textView_corporationHSNum = (TextView) convertView.findViewById(R.id.textView_corporationHSNum);
			holder.textView_orderNum = (TextView) convertView.findViewById(R.id.textView_orderNum);
			holder.textView_transactionTime = (TextView) convertView.findViewById(R.id.textView_transactionTime);
			holder.llSale = (LinearLayout) convertView.findViewById(R.id.llSale);
			holder.textName = (TextView) convertView.findViewById(R.id.textName);
			holder.textRefundType = (TextView) convertView.findViewById(R.id.textRefundType);
			holder.textOrderNum = (TextView) convertView.findViewById(R.id.textOrderNum);
			holder.textRefundStatue = (TextView) convertView.findViewById(R.id.textRefundStatue);
			holder.textTIme = (TextView) convertView.findViewById(R.id.textTIme);
			holder.butToDeal = (Button) convertView.findViewById(R.id.butToDeal);
			holder.linearLayout_goods = (LinearLayout) convertView.findViewById(R.id.linearLayout_goods);
			holder.textView_actualPrice = (TextView) convertView.findViewById(R.id.textView_actualPrice);
			holder.textView_pvBottom = (TextView) convertView.findViewById(R.id.textView_pvBottom);
			holder.textView_totalGoods = (TextView) convertView.findViewById(R.id.textView_totalGoods);
			holder.textView_actualTotal = (TextView) convertView.findViewById(R.id.textView_actualTotal);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets every visibility it relies on, because a recycled view may still carry
		// the button state of an earlier row; in refund mode getProcessStep decides the button.
		if (isSale) {
			holder.llOrder.setVisibility(View.GONE);
			holder.llSale.setVisibility(View.VISIBLE);
			// Listeners are rebound on every bind so the captured position matches the row now
			// shown.
			holder.butToDeal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					adapterCallBackListener.adapterCallBack(1,position);
				}
			});
			holder.textName.setText(list.get(position).getBuyer());
			holder.textRefundType.setText(list.get(position).getRefundType());
			holder.textOrderNum.setText(list.get(position).getOrderId()+"");
			holder.textRefundStatue.setText(getProcessStep(list.get(position).getProcessStep(), holder.butToDeal));
			holder.textTIme.setText(list.get(position).getCreateTime());
			holder.textView_totalGoods.setText("退还积分:");
			holder.textView_actualTotal.setText("退款金额:");
		}else{
			holder.llOrder.setVisibility(View.VISIBLE);
			holder.llSale.setVisibility(View.GONE);
			holder.butToDeal.setVisibility(View.GONE);
			holder.textView_buyer.setText(list.get(position).getBuyer());
			holder.textView_corporationHSNum.setText(list.get(position).getCompanyResourceNo());
			holder.textView_mallName.setText(list.get(position).getVShopName());
			holder.textView_orderNum.setText(list.get(position).getOrderId()+"");
			holder.textView_state.setText(HSShopActivity.getTextByStatus(list.get(position).getStatus()));
			holder.textView_transactionTime.setText(list.get(position).getCreateTime());
			// The count is of goods entries, not quantities: two entries of quantity 3 each show
			// as 2.
			holder.textView_totalGoods.setText("共"+list.get(position).getItems().size()+"件商品");
		}
		// Clearing first keeps goods views from an earlier row of a recycled view from piling up.
		holder.linearLayout_goods.removeAllViews();
		double_totalPV = showGoodsItems(holder.linearLayout_goods,list.get(position).getItems(), context);
		// Refund rows parse the price string as a double, which throws on a non-numeric value;
		// order rows use the numeric actual amount.
		holder.textView_actualPrice.setText(nf.format(isSale?Double.parseDouble(list.get(position).getPrice()):list.get(position).getActuallyAmount()));
		// Refund rows show their points, order rows the goods PV total from showGoodsItems, both
		// with two decimals.
		holder.textView_pvBottom.setText(String.format("%.2f", isSale?list.get(position).getPoints():double_totalPV));
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adapterCallBackListener.adapterCallBack(0,position);
				
			}
		});
		return convertView;
	}
	
	/**
	 * Only the exact string "0" counts as pending and shows the handling button; any other value,
	 * null included, reads as handled and hides it.
	 */
	private String getProcessStep(String processStep,View view){
		String str = "";
		if ("0".equals(processStep)) {
			view.setVisibility(View.VISIBLE);
			str = "待处理";
		}else{
			view.setVisibility(View.GONE);
			str = "已处理";
		}
		return str;
	}
	
	/**
	 * Returns 0 without adding views when the container or goods list is null. Otherwise adds one
	 * inflated view per item and sums count times PV: items with count 2 and PV 1.5 plus count 1
	 * and PV 3 give 6.0, shown as 6.00. It does not clear the container, so callers remove old
	 * views first.
	 */
	public static double showGoodsItems(LinearLayout linearLayout, List<GoodsBean.GoodsItem> listGoods, Context context) {
		if (linearLayout == null || listGoods == null) {
			return 0;
		}
		double totalPV = 0;
		for (int i = 0; i < listGoods.size(); i++) {
			LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.server_order_list_good_itemt, null);
			ImageView imageView_goodImage = (ImageView) v.findViewById(R.id.imageView_goodImage);
			TextView textView_goodName = (TextView) v.findViewById(R.id.textView_goodName);
			TextView textView_goodPrice = (TextView) v.findViewById(R.id.textView_goodPrice);
			TextView textView_goodDescription1 = (TextView) v.findViewById(R.id.textView_goodDescription1);
			TextView textView_goodQuantity = (TextView) v.findViewById(R.id.textView_goodQuantity);
			TextView textView_goodDescription2 = (TextView) v.findViewById(R.id.textView_goodDescription2);
			TextView textView_PV = (TextView) v.findViewById(R.id.textView_PV);
			String str = listGoods.get(i).getUrl();
			ImageLoader.getInstance().displayImage(str, imageView_goodImage, ApplicationHelper.options);
			textView_goodName.setText(listGoods.get(i).getTitle());
			textView_goodPrice.setText(nf.format(listGoods.get(i).getPrice()));
			textView_goodDescription2.setText(listGoods.get(i).getDesc());
			textView_goodQuantity.setText("数量:" + listGoods.get(i).getCount());
			textView_PV.setText(nf.format(listGoods.get(i).getPv()));
			float pv = listGoods.get(i).getPv();
			totalPV += listGoods.get(i).getCount() * pv;
			textView_goodDescription1.setText("");
			linearLayout.addView(v);
		}
		return totalPV;
	}
	
	private class ViewHolder{
		LinearLayout llOrder;
		TextView textView_mallName;
		TextView textView_state;
		TextView textView_buyer;
		TextView textView_corporationHSNum;
		TextView textView_orderNum;
		TextView textView_transactionTime;
		LinearLayout llSale;
		TextView textName;
		TextView textRefundType;
		TextView textOrderNum;
		TextView textRefundStatue;
		TextView textTIme;
		Button butToDeal;
		LinearLayout linearLayout_goods;
		TextView textView_actualPrice;
		TextView textView_pvBottom;
		TextView textView_totalGoods;
		TextView textView_actualTotal;
	}
	
	/**
	 * Replaces the list reference only; the caller still has to call notifyDataSetChanged, as the
	 * fragment's callBack does.
	 */
	public void setData(List<GoodsBean> list){
		this.list = list;
	}

}
