/*
 * Feeds a list widget from SortModel entries, showing each entry's name in tv_right of the
 * hsxt_infos_choose_item row. updateListView swaps in a new list, such as a filtered one, and
 * triggers a redraw. Count, items and ids all come from whichever list is current.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.im.chat.SortModel;

import java.util.List;

/**
 * 银行类型列表（按拼音排序、可筛选）的适配器，每行显示银行名称
 */
public class BankSortAdapter extends BaseAdapter {

	private List<SortModel> list;

	private Context mContext;

	/**
	 * The list must not be null, because getCount calls size() on it. The adapter keeps the
	 * caller's list itself, not a copy.
	 */
	public BankSortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 筛选后用新的列表刷新
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered. A recycled view carries its
		// ViewHolder in the tag, which saves a findViewById call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.hsxt_infos_choose_item, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(list.get(position).getName());
		return convertView;
	}

	static class ViewHolder {
		TextView tvName;
	}
}
