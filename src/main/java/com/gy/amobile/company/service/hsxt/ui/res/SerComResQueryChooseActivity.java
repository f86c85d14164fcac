/*
 * Lets the user pick one of seven resource-status labels and returns it to the caller. initData
 * builds the fixed list, and initWidget attaches an adapter that reads that list lazily. A tap
 * highlights the row, returns the label as the "choose" extra with RESULT_OK, and finishes.
 * SerComResQueryActivity writes that extra into its table.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.app.Activity;
import android.content.Intent;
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
 * <p>
 * Description:企业资源状态选择界面
 * </p>
 */
public class SerComResQueryChooseActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.listview)
	private ListView listview;

	/**
	 * Built when the field is initialised, but it reads list only when the ListView asks. list
	 * must therefore be set in initData before setAdapter runs.
	 */
	private ListViewAdapter adapter = new ListViewAdapter();
	private List<String> list;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_res_query_choose);
	}

	@Override
	protected void initData() {
		super.initData();

		// The insertion order fixes the positions shown in the ListView and passed to onItemClick.
		list = new ArrayList<String>();
		list.add("托管企业预警");
		list.add("成员企业预警");
		list.add("休眠成员企业");
		list.add("自动停止使用的成员企业");
		list.add("申请停止积分活动托管企业");
		list.add("申请停止积分活动成员企业");
		list.add("申请参与积分活动托管企业");

	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.company_res_state_choose));
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks the tapped row and redraws it, just before finish closes the screen.
				adapter.setSelectIndex(position);
				adapter.notifyDataSetChanged();
				// setResult delivers this intent to whoever started the activity, so the component
				// named here does not affect routing; only the "choose" extra is read.
				Intent intent = new Intent(aty, SerComResQueryActivity.class);
				intent.putExtra("choose", list.get(position));

				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	private class ListViewAdapter extends BaseAdapter {
		/**
		 * -1 matches no position, so no row is highlighted until a tap.
		 */
		private int index = -1;

		@Override
		public int getCount() {
			return list.size();
		}

		public void setSelectIndex(int i) {
			index = i;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, because the list has no other key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			// 为view设置标签
			if (convertView == null) {
				convertView = View.inflate(aty, R.layout.hsxt_ser_com_res_query_choose_item, null);
				vh = new ViewHolder();
				vh.tvChoose = (TextView) convertView.findViewById(R.id.tv_choose);

				convertView.setTag(vh);
			} // 取出view的标签
			else {
				vh = (ViewHolder) convertView.getTag();
			}
			// 设置显示内容
			vh.tvChoose.setText(list.get(position));
			// Both branches set a colour because a recycled row would otherwise keep the highlight
			// from the position it last showed.
			if (index == position) {
				convertView.setBackgroundColor(getResources().getColor(R.color.hint_font_color));
			} else {
				convertView.setBackgroundColor(getResources().getColor(R.color.white));
			}
			return convertView;
		}

		/**
		 * ViewHolder类
		 */
		class ViewHolder {
			TextView tvChoose;
		}
	}

}
