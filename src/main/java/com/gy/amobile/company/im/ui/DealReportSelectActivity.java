/*
 * Shows the report handling types from the im_report string array as a list and returns the tapped
 * one to the caller. initData copies the array into sexList and the adapter renders each entry. A
 * tap records the position, redraws the list, puts the text under METHOD with RESULT_OK and
 * finishes.
 */
package com.gy.amobile.company.im.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *处理举报选择页面
 */
public class DealReportSelectActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_listview)
	private ListView listView;
	/**
	 * Reads sexList on every call, so the list must be filled before the ListView queries it.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * -1 matches no position, so no row is highlighted until a tap.
	 */
	private int selectItem = -1;
	private List<String> sexList;

	@Override
	public void setRootView() {
		setContentView(R.layout.listview_home);
	}

	@Override
	protected void initData() {
		super.initData();
		sexList = new ArrayList<String>();
		titleBar.setTitleText(getResources().getString(R.string.report_deal_with_select));
		String[] arrays = getResources().getStringArray(R.array.im_report);
		for (int i = 0; i < arrays.length; i++) {
			sexList.add(arrays[i]);
		}
		adapter.refresh();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The red highlight is redrawn just before finish, so it is only seen briefly; the
				// caller gets the item text, not its position.
				selectItem = position;
				adapter.refresh();
				Intent intent = new Intent();
				intent.putExtra("METHOD", sexList.get(position));
				setResult(Activity.RESULT_OK, intent);
				finish();

			}
		});
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sexList.size();
		}

		/**
		 * Marks the data changed and then invalidated, which makes the ListView rebuild every
		 * visible row.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return sexList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses recycled rows: the TextView is looked up once per inflated row and kept in
			// its tag. Text and color are reset on each call, so a reused row never keeps the
			// previous item's highlight.
			if (convertView == null) {
				convertView = LayoutInflater.from(aty).inflate(R.layout.listview_item, null);
				holder = new ViewHolder();

				holder.groupItem = (TextView) convertView.findViewById(R.id.tv_left);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.groupItem.setText(sexList.get(position));
			if (position == selectItem) {
				holder.groupItem.setTextColor(Color.RED);
			} else {
				holder.groupItem.setTextColor(aty.getResources().getColor(R.color.content_font_color));

			}

			return convertView;
		}


	}

	static class ViewHolder {
		TextView groupItem;
	}
}
