/*
 * Shows a fixed list of business files to download. initData builds two name and description
 * entries in list, and initWidget sets ListviewAdapter on the ListView. The adapter reads list
 * directly, so its count and rows always follow that field. Each row's download button only shows
 * a toast with the row position.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 经营文件下载
 * @Package: com.gy.amobile.company.service.hsxt.ui.business
 * @ClassName: SerBusinessFileDownActivity
 */

public class SerBusinessFileDownActivity extends BaseActivity {


	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_listview)
	private ListView listView;

	private static final int PAGE_COUNT=2;
	/**
	 * Shared by the activity and the adapter; entries changed after the adapter is set reach the
	 * view only through refresh().
	 */
	private List<FileModel> list = new ArrayList<FileModel>();
	private ListviewAdapter adapter = new ListviewAdapter();

	/** 设置根布局 */
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_business_file_down);
	}

	/** 初始化数据 */
	@Override
	protected void initData() {
		super.initData();
		FileModel model = new FileModel();
		model.setName("互生系统应用合同(成员企业)");
		model.setDepict("描述:成员企业应用系统使用");
		list.add(model);
		FileModel model2 = new FileModel();
		model2.setName("互生系统应用合同(服务公司)");
		model2.setDepict("描述:服务公司应用系统使用");
		list.add(model2);
	}

	/** 初始化控件 */
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.business_file_down));
		listView.setAdapter(adapter);
	}

	/**
	 * Caches a row's child views on its tag so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView tvName, tvDepict;
		Button btDown;
	}


	private class FileModel {
		String name;
		String depict;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDepict() {
			return depict;
		}

		public void setDepict(String depict) {
			this.depict = depict;
		}
	}

	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Marks the data as changed and then invalidated, so the ListView rebuilds its rows from
		 * list.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are plain positions, so they do not stay with an entry if list changes.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Only a fresh row is inflated and its views looked up; a recycled convertView reuses
			// the holder stored on its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(aty, R.layout.hsxt_ser_business_file_down_item, null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvDepict = (TextView) convertView.findViewById(R.id.tv_depict);
				holder.btDown = (Button) convertView.findViewById(R.id.bt_down);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final FileModel model = list.get(position);
			holder.tvName.getPaint().setFakeBoldText(true);
			holder.tvName.setText(model.getName());
			holder.tvDepict.setText(model.getDepict());
			// The listener is set on every bind, replacing the old one, so a recycled button
			// reports its current position, e.g. the second row toasts 点击1.
			holder.btDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewInject.toast("点击" + position);
				}
			});
			return convertView;
		}
	}
}
