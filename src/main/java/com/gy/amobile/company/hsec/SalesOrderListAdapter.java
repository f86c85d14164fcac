/*
 * Binds each GoodsBean to a recycled list row showing a refund/sales order. Each row has a
 * four-line HSTableView (buyer and status, order id, application type, application time), totals,
 * nested goods rows and two action buttons. Views are reused through a ViewHolder kept in the
 * view's tag. The table lines are created once when a row is inflated, and only their texts are
 * reset on each bind. Status text, button visibility and button actions are delegated to
 * SalesActivity static helpers, which receive the Handler given through setHandler. Tapping a row
 * opens ImRefundCashDetailActivity with the bean under the key "Bean".
 */
package com.gy.amobile.company.hsec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.ui.ImRefundCashDetailActivity;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 销售订单列表适配器
 */
public class SalesOrderListAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsBean> list;
	/**
	 * Stays null until setHandler is called. It is passed unchanged to dealByStatus when a button
	 * is tapped.
	 */
	private Handler handler;

	public SalesOrderListAdapter(Context context, List<GoodsBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.hsec_sales_list_item, null);
			holder = new ViewHolder();
			holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
			holder.tvAmountPayable = (TextView) v.findViewById(R.id.tv_amount_payable);
			holder.tvAmountText = (TextView) v.findViewById(R.id.tv_amount_text);
			holder.tvGoodsSum = (TextView) v.findViewById(R.id.tv_goods_sum);
			holder.tvPvTotal = (TextView) v.findViewById(R.id.tv_pv_total);
			holder.btnCollections = (Button) v.findViewById(R.id.btn_make_collections);
			holder.btnSend = (Button) v.findViewById(R.id.btn_deliver_goods);
			holder.llGoodsInfo = (LinearLayout) v.findViewById(R.id.goods_infos);
			holder.viewLine = v.findViewById(R.id.view_line);
			holder.tvPriceIcon = (TextView) v.findViewById(R.id.tv_price_icon);
			holder.hsTableView.addTableItem(0, R.color.content_font_color,
					R.color.red2, "", "");
			holder.hsTableView.addTableItem(1, R.color.content_font_color,
					R.color.content_font_color, "", null);
			holder.hsTableView.addTableItem(2, R.color.content_font_color,
					R.color.content_font_color, "", null);
			holder.hsTableView.addTableItem(3, R.color.content_font_color,
					R.color.content_font_color, "", null);
			
			holder.hsTableView.setIsListItem(true);
			holder.hsTableView.commit();
			
			v.setTag(holder);
		}else {
			holder = (ViewHolder) v.getTag();
		}
		
        // The bean is captured as final for the row click listener, while the two buttons read it
        // back from their tags.
        final GoodsBean bean = list.get(position);
        String statusText = SalesActivity.getTextByStatus(bean.getStatus());
        holder.hsTableView.setText(R.id.tv_left, 0,"买家：" + bean.getBuyer());
        holder.hsTableView.setText(R.id.tv_right,0,statusText);
        holder.hsTableView.setText(R.id.tv_left, 1,"订单编号：" + bean.getOrderId());
        // If the refund type fails to parse, rows 2 and 3 are left blank for this item. If only
        // the create time fails, row 3 is left blank. createTime must be a numeric string parsed as a
        // long.
        holder.hsTableView.setText(R.id.tv_left, 2, "");
        holder.hsTableView.setText(R.id.tv_left, 3, "");
        try {
        	String refundText = SalesActivity.getRefundedText(Integer.parseInt(bean.getRefundType()));
            holder.hsTableView.setText(R.id.tv_left, 2,"申请类型：" + refundText);
            String time = Utils.transferLongToDate("yyyy-MM-dd HH:mm:ss", Long.parseLong(bean.getCreateTime()));
            holder.hsTableView.setText(R.id.tv_left, 3,"申请时间：" + time);
		} catch (Exception e) {
		}
        
        // Visibility of both buttons and the divider is decided by SalesActivity from this bean.
        SalesActivity.showButtonByStatus(context, holder.btnSend, holder.btnCollections, holder.viewLine, bean);

		float totalPv;
		// On a parse failure tvPvTotal is left blank.
		holder.tvPvTotal.setText("");
		try {
			// If getTotalPv returns null or a non-number such as "abc", an exception is thrown and
			// caught. A value like "12.5" is formatted through Utils.formatPrice.
			totalPv = Float.parseFloat(bean.getTotalPv());
			holder.tvPvTotal.setText(Utils.formatPrice(totalPv));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The price is shown as its raw string form, not through formatPrice.
		holder.tvAmountPayable.setText(bean.getPrice() + "");
		holder.tvGoodsSum.setText("退还积分:");
		holder.tvAmountText.setText("退款金额：");
		// Required because a recycled row still holds the previous bean's goods rows. Without this
		// call they would pile up on each bind.
		holder.llGoodsInfo.removeAllViews();
		showGoodsItems(holder.llGoodsInfo, bean.getItems(), context, true, true);
		// Tagging the button with the bean makes the click act on the bean bound most recently,
		// not an older one.
		holder.btnSend.setTag(bean);
		holder.btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsBean bean = (GoodsBean) v.getTag();
				// The boolean tells dealByStatus which button was pressed: false for send, true
				// for collections.
				SalesActivity.dealByStatus(context, handler, bean, false);
			}
		});

		holder.btnCollections.setTag(bean);
		holder.btnCollections.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoodsBean bean = (GoodsBean) v.getTag();
				SalesActivity.dealByStatus(context, handler, bean, true);
			}
		});
		
        v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImRefundCashDetailActivity.class);
				Bundle bundle = new Bundle();
			    bundle.putSerializable("Bean", bean);
			    intent.putExtras(bundle);
			    context.startActivity(intent);
			}
		});

		return v;
	}

	/**
	 * Does nothing if layout or items is null, and otherwise inflates one row per item. isSales
	 * chooses the row layout and the count format, for example "数量：3" versus "x3". When isItem is
	 * false, only the last row's divider is hidden; with 3 items, rows 0 and 1 keep theirs.
	 * getView passes true for both flags, so every divider stays.
	 */
	public static void showGoodsItems(LinearLayout layout,
			List<GoodsBean.GoodsItem> items, Context context, boolean isItem,
			boolean isSales) {
		if (layout == null || items == null) {
			return;
		}

		LinearLayout view;
		ImageView ivIcon;
		TextView tvTitle, tvPrice, tvPv, tvAmount, tvDesc;
		View viewLine;
		int gCount = items.size();
		for (int i = 0; i < gCount; i++) {
			GoodsBean.GoodsItem item = items.get(i);
			if (isSales) {
				view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hsec_sales_list_goods_item, null);
			} else {
				view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hsec_order_list_goods_item, null);
			}
			
			ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
			tvAmount = (TextView) view.findViewById(R.id.tv_amount);
			tvPrice = (TextView) view.findViewById(R.id.tv_price);
			tvPv = (TextView) view.findViewById(R.id.tv_pv);
			tvTitle = (TextView) view.findViewById(R.id.tv_goods_title);
			tvDesc = (TextView) view.findViewById(R.id.tv_desc);
			viewLine = (View) view.findViewById(R.id.view_line);
			if (!isItem && (i == gCount - 1)) {
				viewLine.setVisibility(View.GONE);
			}
			tvTitle.setText(item.getTitle());
			tvPrice.setText(Utils.formatPrice(item.getPrice()));
			tvPv.setText(Utils.formatPrice(item.getPv()));

			if (isSales) {
				tvAmount.setText("数量：" + item.getCount());
			} else {
				tvAmount.setText("x" + item.getCount());
			}

			// Description is written only when non-null. Each row is freshly inflated, so no stale
			// text can remain.
			if (item.getDesc() != null) {
				tvDesc.setText(item.getDesc());
			}

			// Universal Image Loader fetches the image in the background using the
			// application-wide display options.
			ImageLoader.getInstance().displayImage(item.getUrl(), ivIcon, ApplicationHelper.options);
			layout.addView(view);
		}
	}

	/**
	 * The list must be non-null because its size is printed. Only the reference is replaced, so
	 * the caller must call notifyDataSetChanged for the rows to redraw.
	 */
	public void setData(List<GoodsBean> list) {
		System.out.println("list==========" + list.size());
		this.list = list;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	private class ViewHolder {
		HSTableView hsTableView;
		TextView tvAmountPayable;
		TextView tvAmountText;
		TextView tvGoodsSum;
		TextView tvPvTotal;
		Button btnCollections;
		Button btnSend;
		LinearLayout llGoodsInfo;
		View viewLine;
		TextView tvPriceIcon;
	}
}
