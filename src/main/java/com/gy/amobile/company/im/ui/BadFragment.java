/*
 * Shows a paged, pull-to-refresh list of evaluation entries fetched through
 * EvaluateDetailActivity.getList with the fixed code "3". Each page is appended to the goods list,
 * which the inner adapter reads directly, so a fetch only needs notifyDataSetChanged to show it.
 * onResume and pull-down clear goods and go back to page 1 before requesting, while pull-up asks
 * for the next page only while isNext allows it. The callback overwrites the paging fields with
 * the values the server returns and switches between the list and an empty-state view.
 */
package com.gy.amobile.company.im.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.DataCallBackListener;
import com.gy.amobile.company.im.model.EvaluateDetailBean;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BadFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	
	/**
	 * Created with the fragment so initWidget can attach it; it reads goods, which stays null
	 * until initData runs.
	 */
	ListviewAdapter adapter = new ListviewAdapter();
	
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	
	@BindView(id = R.id.noTips)
	private TextView tvNoTips;
	
	@BindView(id = R.id.icon)
	private ImageView icNoIcon;
	
	/**
	 * Every page loaded since the last reset, in load order; getCount, getItem and getView all
	 * index into it.
	 */
	private List<EvaluateDetailBean> goods;
	/**
	 * Holds only the most recent page, just before it is appended to goods.
	 */
	private List<EvaluateDetailBean> tempTopics;
	
	private int rows = 0;// 总的记录数
	private int totalPage = 0;// 总的页数
	private int currentPageIndex = 1;// 当前页数
	private int pageSize = 10;// 当前页大小
	
	@Override
	@SuppressLint("NewApi")
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		// Hidden until a callback brings a non-empty page, so the empty-state view is shown first.
		listView.setVisibility(View.GONE);
		
		icNoIcon.setImageResource(R.drawable.no_data);
		tvNoTips.setText(getResources().getString(R.string.no_evaluate_data));
		
	}
	
	@Override
	protected void initData() {
		super.initData();

		goods = new ArrayList<EvaluateDetailBean>();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every return to the screen refetches from page 1 into an emptied list instead of
		// appending to what was shown; goods must already exist from initData.
		currentPageIndex = 1;
		goods.clear();
		adapter.notifyDataSetChanged();
		reqList();
	}
	
	private void reqList() {
		EvaluateDetailActivity.getList(getActivity(), "3", new DataCallBackListener() {
						
			@Override
			public void callBack(Object object, int row, int cPageIndex, int tPage) {
				try {
					// Paging state comes from the response, so isNext compares the server's page
					// count with the page the server says it returned.
					totalPage = tPage;
					currentPageIndex = cPageIndex;
					rows = row;
					// The empty-state view stays visible unless rows have been loaded,
					// including when the result is null.
					noContentView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
					if (object == null) {
						return;
					}

					tempTopics = (ArrayList<EvaluateDetailBean>) object;
					if (tempTopics.size() > 0) {
						noContentView.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						// Rows accumulate across pages and only onResume and pull-down clear
						// goods. The adapter reads goods directly, so it shows every page
						// loaded so far.
						goods.addAll(tempTopics);
						adapter.notifyDataSetChanged();
					} else if (goods.isEmpty()) {
						listView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, pageSize, currentPageIndex);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		goods.clear();
		adapter.notifyDataSetChanged();
		currentPageIndex = 1;
		reqList();
		// Ends the pull indicator at once, without waiting for the asynchronous callback.
		refreshView.onRefreshComplete();
		
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Example: with totalPage 3 after page 2 has loaded, isNext is true and page 3 is
		// requested; once page 3 is current, the pull just ends.
		if (isNext()) {
			currentPageIndex++;
			reqList();
		}
		refreshView.onRefreshComplete();
	}
	
	/**
	 * 是否允许拉下一页
	 * 
	 * @return true 允许拉下一页，false 不允许拉下一页
	 */
	private boolean isNext() {
		// False before the first callback, since totalPage starts at 0 and currentPageIndex at 1.
		if (totalPage > currentPageIndex) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return View.inflate(getActivity(), R.layout.ec_care_store_goods, null);
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goods.size();
		}

		public void refresh() {
			super.notifyDataSetChanged();
			super.notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return goods.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled row brings its ViewHolder in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(getActivity(),R.layout.ec_mine_evaluate_detail_item, null);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_message);
				holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_color);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tvStyle = (TextView) convertView.findViewById(R.id.tv_style);
				holder.ivevaluate = (ImageView) convertView.findViewById(R.id.iv_evaluate);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			EvaluateDetailBean editbean=goods.get(position);
			
			holder.tvTitle.setText(editbean.getContent());
			holder.tvName.setText(editbean.getName());
			holder.tvStyle.setText(editbean.getGName());
			holder.tvDesc.setText(editbean.getGType());
			// The image path is the bean's pic value appended to a fixed server prefix;
			// ApplicationHelper.options supplies the display settings.
			ImageLoader.getInstance().displayImage("http://192.168.229.31:9099/v1/tfs/" + editbean.getPic(), holder.ivevaluate, ApplicationHelper.options);

			return convertView;
		}
	}
	
	/**
	 * Holds a row's child views so getView can reuse them through the row's tag.
	 */
	static class ViewHolder {
		ImageView ivevaluate;
		TextView tvName, tvStyle, tvDesc, tvTitle;
	}

}
