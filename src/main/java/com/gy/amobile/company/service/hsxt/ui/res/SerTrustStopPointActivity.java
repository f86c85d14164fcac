/*
 * Shows a header row with a fixed count above a pull-to-refresh list of company records, and each
 * row opens the detail screen when tapped. initData fills the shared list field with six sample
 * records, and the adapter reads that field directly for its count, items and row content. Pulling
 * either way only recomputes page_no and ends the refresh, so the rows shown stay the same.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.SerComInfo;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务公司-信任互生公司查询
 * 
 */
public class SerTrustStopPointActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;

	final ListviewAdapter adapter = new ListviewAdapter();

	private List<SerComInfo> list;
	/**
	 * Page size used to turn the current row count into the next page number.
	 */
	private static int PAGE_COUNT = 10;
	/**
	 * One-based page number, reset to 1 on pull-down and moved past the loaded rows on pull-up.
	 */
	private int page_no = 1;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_res);
	}

	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<SerComInfo>();
		// Builds six records with i from 0 to 5 appended, so the numbers, contacts and phones end
		// in digits 0 through 5.
		for (int i = 0; i < 6; i++) {
			SerComInfo comInfo = new SerComInfo();
			comInfo.setComNumber("0500101000" + i);
			comInfo.setComName("示例科技公司");
			comInfo.setComContact("张三" + i);
			comInfo.setTel("1300000000" + i);
			list.add(comInfo);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();
		//标题 
		titleBar.setTitleText(getResources().getString(R.string.stop_point_trust_list));

		NumberFormat numberFormat = NumberFormat.getInstance();
		numberFormat.setMinimumFractionDigits(2);

		hsTableView.addTableItem(
				0,
				getResources().getString(R.string.stop_point_trust_count),
				"12", -1, true, -1, 44);//44代表高度--单位为dp
		
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, ViewGroup.LayoutParams.WRAP_CONTENT);//设置文本框的宽度
		hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);//设置文本字体颜色
		hsTableView.setTextSize(R.id.tv_left, getResources()
				.getDimension(R.dimen._10sp));
		hsTableView.setTextSize(R.id.tv_right, getResources()
				.getDimension(R.dimen._10sp));

		listView.setAdapter(adapter);// 显示数据
		listView.setMode(PullToRefreshBase.Mode.BOTH);// 上拉加载 下拉刷新
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pull-down starts over from the first page, and any other mode here is pull-up.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					adapter.getCount();
					page_no = 1;// 当下滑的时候，page_no变为1，即只会显示10条数据
				} else {
					int count = adapter.getCount();// 返回数据的长度
					// Rounds the loaded rows up to whole pages, then asks for the next one: 6 rows
					// give ceil(0.6)+1 = 2, 11 rows give ceil(1.1)+1 = 3, and an empty list gives
					// 1.
					page_no = (int) Math.ceil((double) count / PAGE_COUNT) + 1;// 上拉加载，每满10条page_no加1，所以
																				// pageNo=int(数据长度/10)+1
				}
				// Ends the refresh indicator at once, since the listener loads nothing itself.
				listView.onRefreshComplete();// 完成刷新
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}

	/**
	 * Backed by the activity's list field, so changes to that list show after a notify call; an
	 * item's id is its position.
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		public void refresh() {
			this.notifyDataSetChanged();
			notifyDataSetInvalidated();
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
		public View getView(int position, View v, ViewGroup arg2) {

			ViewHolder holder = null;

			// Only a fresh view is inflated and given its four labelled rows with empty values. A
			// recycled view reuses the holder from its tag, so the labels are built once per view.
			if (v == null) {
				holder = new ViewHolder();

				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v
						.findViewById(R.id.hsTableView);
				holder.tvDetail = (TextView) v.findViewById(R.id.tv_details);

				holder.hsTableView.addTableItem(0, -1, -1, getResources()
						.getString(R.string.company_manager_no), "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources()
						.getString(R.string.company_name), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources()
						.getString(R.string.contact), "");
				holder.hsTableView.addTableItem(3, -1, -1, getResources()
						.getString(R.string.contact_phone_no), "");

				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();

				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			// Values are set on every call so that a recycled view shows this position's record;
			// indexes 0 to 3 match the order the labels were added.
			SerComInfo comInfo = list.get(position);

			holder.hsTableView.setText(R.id.tv_right, 0,
					comInfo.getComNumber());
			holder.hsTableView.setText(R.id.tv_right, 1, comInfo.getComName());
			holder.hsTableView.setText(R.id.tv_right, 2,
					comInfo.getComContact());
			holder.hsTableView.setText(R.id.tv_right, 3, comInfo.getTel());

			// Each bind sets a new listener, and every row opens the same detail screen without
			// passing the record.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showActivity(aty, SerTrustStopPointDetailActivity.class);
				}
			});
			return v;
		}
	}

	/**
	 * Keeps the child views found when a row is inflated, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView tvDetail;
		HSTableView hsTableView;
	}

}
