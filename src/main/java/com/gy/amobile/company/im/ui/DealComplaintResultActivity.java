/*
 * Shows the complaint handling options from the im_complain string array and returns the one the
 * user taps. initData copies the array into sexList and refreshes the adapter. A tap records
 * selectItem, sets RESULT_OK with the chosen text under "METHOD", and finishes.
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
 * 描述：投诉处理方式选择
 */
public class DealComplaintResultActivity extends BaseActivity {

	@BindView(id = R.id.lv_listview)
	private ListView listView;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	private List<String> sexList;
	final ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * -1 means nothing is chosen yet, so no row is drawn red until a tap.
	 */
	private int selectItem = -1;// 选中的item
	private int flag = 0;

	@Override
	public void setRootView() {
		setContentView(R.layout.listview_home);
	}

	@Override
	protected void initData() {
		super.initData();
		sexList = new ArrayList<String>();
		titleBar.setTitleText(getResources().getString(R.string.complain_deal_with_select));
		String[] arrays1  = getResources().getStringArray(R.array.im_complain);
		// Copies the resource array element by element, keeping its order, so list positions match
		// the array indices.
		for (int j = 0; j < arrays1.length; j++) {
			this.sexList.add(arrays1[j]);
		}
		adapter.refresh();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// selectItem is set before refresh so that getView colours the tapped row red.
				selectItem = position;
				adapter.refresh();
				Intent intent = new Intent();
				// The caller reads the chosen text from the "METHOD" extra.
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

		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(aty).inflate(R.layout.listview_item, null);
				holder = new ViewHolder();
				holder.groupItem = (TextView) convertView.findViewById(R.id.tv_left);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.groupItem.setText(sexList.get(position));
			// Rows are recycled, so both branches set the colour. Without the else branch, a
			// reused row could stay red.
			if (position == selectItem) {
				holder.groupItem.setTextColor(Color.RED);
			}else{
				holder.groupItem.setTextColor(aty.getResources().getColor(R.color.content_font_color));
			}
			return convertView;
		}

	}

	static class ViewHolder {
		TextView groupItem;
	}

}
