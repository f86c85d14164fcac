/*
 * Lists good evaluations (status GOOD) of the current item in a pull-to-refresh list, requesting
 * pages of 10 through EvaluateDetailActivity.getList. goods holds every row loaded so far and
 * backs the adapter, and each reply appends its page and overwrites the paging state. onResume and
 * pull-down both clear goods and request page 1. Pull-up requests the next page only while
 * totalPage exceeds the current index.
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

public class GoodFragment extends HSBaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;

	@BindView(id = R.id.icon)
	private ImageView icNoIcon;
	@BindView(id = R.id.noTips)
	private TextView tvNoTips;

	/**
	 * Accumulates all loaded pages; it is created in initData and must exist before onResume
	 * clears it.
	 */
	private List<EvaluateDetailBean> goods = null;

	private List<EvaluateDetailBean> tempTopics = null;

	ListviewAdapter adapter = new ListviewAdapter();

	/**
	 * Paging state overwritten by every reply; a failed reply sets all three to 0.
	 */
	private int rows = 0;
	private int totalPage = 0;
	/**
	 * Starts at 1; it is raised just before a pull-up request.
	 */
	private int currentPageIndex = 1;
	private int pageSize = 10;

	@SuppressLint("NewApi")
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// BOTH enables pull-down, which reloads, and pull-up, which fetches the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Hidden until a reply brings at least one row.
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
		// Each resume reloads from page 1, so rows already shown are dropped rather than
		// duplicated.
		currentPageIndex = 1;
		goods.clear();
		adapter.notifyDataSetChanged();
		reqList();
	}

	/**
	 * 请求网络获取数据
	 */
	private void reqList() {

		EvaluateDetailActivity.getList(getActivity(), EvaluateDetailActivity.GOOD, new DataCallBackListener() {

			// Shadows the fragment's tempTopics field, so each reply's page is held only here.
			private ArrayList<EvaluateDetailBean> tempTopics;
	

			@Override
			public void callBack(Object object, int row,
					int cPageIndex, int tPage) {
				try {
					// After a failed or non-200 reply totalPage and currentPageIndex are both 0,
					// so isNext stays false until a later success.
					totalPage = tPage;
					currentPageIndex = cPageIndex;
					rows = row;
					// The empty-state view shows only while no rows are loaded. A null result
					// leaves the list's visibility unchanged.
					noContentView.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
					if (object != null) {
						tempTopics = (ArrayList<EvaluateDetailBean>) object;
						if (tempTopics.size() > 0) {
							noContentView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Appends rather than replaces; callers clear goods first whenever
							// they start over from page 1.
							goods.addAll(tempTopics);
							adapter.notifyDataSetChanged();
							
						} else if (goods.isEmpty()) {
							listView.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, pageSize, currentPageIndex);
	}

	/**
	 * 适配器
	 * 
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return goods.size();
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
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// New rows are inflated and tagged with a ViewHolder once; recycled rows reuse the
			// holder from their tag.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(getActivity(), R.layout.ec_mine_evaluate_detail_item,
						null);

				holder.tvTitle = (TextView) v.findViewById(R.id.tv_message);
				// The view ids differ from the field names: tv_color shows the type and tv_style
				// shows the goods name, as set below.
				holder.tvDesc = (TextView) v.findViewById(R.id.tv_color);
				holder.tvName = (TextView) v.findViewById(R.id.tv_name);
				holder.tvStyle = (TextView) v.findViewById(R.id.tv_style);
				holder.ivevaluate = (ImageView) v
						.findViewById(R.id.iv_evaluate);

				v.setTag(holder);

			} else {

				holder = (ViewHolder) v.getTag();
			}

			EvaluateDetailBean bean =  goods.get(position);
			
			holder.tvTitle.setText(bean.getContent());

			holder.tvName.setText(bean.getName());

			holder.tvStyle.setText(bean.getGName());

			holder.tvDesc.setText(bean.getGType());

			ImageLoader.getInstance().displayImage("http://192.168.229.31:9099/v1/tfs/"+bean.getPic(), holder.ivevaluate, ApplicationHelper.options);
	
			return v;
		}

	}

	static class ViewHolder {
		TextView tvDesc, tvTitle, tvName, tvStyle;
		ImageView ivevaluate;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears before reqList so that page 1 replaces the list instead of extending it.
		goods.clear();
		adapter.notifyDataSetChanged();
		currentPageIndex = 1;
		reqList();
		// Ends the refresh indicator without waiting for the reply.
		refreshView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// For example, with totalPage 3 and currentPageIndex 3 no request is made and only the
		// indicator closes.
		if (isNext()) {
			// Raised before the request; the reply then overwrites it with the server's
			// currentPageIndex.
			currentPageIndex++;
			reqList();
		}
		refreshView.onRefreshComplete();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return View.inflate(getActivity(), R.layout.ec_care_store_goods, null);
	}

	private boolean isNext() {

		return totalPage > currentPageIndex;

	}

}
