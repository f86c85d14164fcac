/*
 * Lets the user pick one sex from a two-item list and hands it back to the screen that started it.
 * initData builds the list from string resources, and initWidget binds the adapter and listens for
 * taps. A tap highlights the row, puts its text in the result under "PERSON_SEX" with RESULT_OK
 * and finishes, so the choice is returned at once.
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

public class ImDetailDataMoreItemActivity extends BaseActivity {
	@BindView(id = R.id.lv_listview)
	private ListView listView;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	final ListviewAdapter adapter = new ListviewAdapter();

	/**
	 * Position of the highlighted row; -1 highlights none, as on first display.
	 */
	private int selectItem = -1;

	/**
	 * Filled in initData; every adapter method reads it, so it must exist before the list asks for
	 * rows.
	 */
	private List<String> sexList;

	@Override
	public void setRootView() {
		setContentView(R.layout.im_detail_data_more_item_home);
	}

	@Override
	protected void initData() {
		super.initData();
		sexList = new ArrayList<String>();
		sexList.add(getResources().getString(R.string.male));
		sexList.add(getResources().getString(R.string.female));
		adapter.refresh();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
				R.string.person_detail_data));

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The tapped position drives both the highlight and the lookup into sexList.
				selectItem = arg2;
				adapter.refresh();
				Intent intent = new Intent();

				// The displayed string is returned, not its index: position 0 returns the male
				// resource text.
				intent.putExtra("PERSON_SEX", sexList.get(arg2));
				ImDetailDataMoreItemActivity.this.setResult(Activity.RESULT_OK,intent);
				ImDetailDataMoreItemActivity.this.finish();
			}

		});
	}

	private class ListviewAdapter extends BaseAdapter {
		public int getCount() {
			return sexList.size();
		}

		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		public Object getItem(int position) {
			return sexList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a row only when no recycled view is given, and caches its two text views in a
		 * ViewHolder tag so that reused rows skip findViewById.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = LayoutInflater.from(aty).inflate(R.layout.ec_price_popup_menu_item, null);
				viewHolder = new ViewHolder();
				viewHolder.groupItem = (TextView) convertView
						.findViewById(R.id.tv_popup_menu);
				viewHolder.ivChosen = (TextView) convertView
						.findViewById(R.id.iv_popup_menu);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.groupItem.setText(sexList.get(position));

			// The selected row shows its marker in red text, and every other row hides the marker
			// and resets the color, since a recycled view keeps the previous row's state.
			if (position == selectItem) {

				viewHolder.ivChosen.setVisibility(View.VISIBLE);
				viewHolder.groupItem.setTextColor(Color.RED);
			} else {

				viewHolder.ivChosen.setVisibility(View.GONE);
				viewHolder.groupItem.setTextColor(aty.getResources().getColor(
						R.color.content_font_color));
			}

			return convertView;
		}
	}

	static class ViewHolder {
		TextView groupItem;
		TextView ivChosen;
	}
}
