/*
 * Paged list of evaluation entries, fetched through EvaluateDetailActivity.getList with type "0"
 * and 10 items per page. Resume and pull-down both clear goods and ask for page 1, while pull-up
 * asks for the next page only while the server's total page count exceeds the current page. Each
 * reply overwrites the paging fields, appends its items to goods and switches between the list and
 * the empty-content view. goods is created in initData and is shared by the refresh handlers, the
 * callback and the adapter.
 */
package com.gy.amobile.company.im.ui;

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

public class AllFragment extends HSBaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private List<EvaluateDetailBean> goods;
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	@BindView(id = R.id.icon)
	private ImageView icNoIcon;
	@BindView(id = R.id.noTips)
	private TextView tvNoTips;
	/**
	 * These paging values start as page 1 with size 10, and each server reply replaces all but
	 * pageSize.
	 */
	private int rows;
	private int totalPage;
	private int currentPageIndex;
	private int pageSize;
	ListAdapter adapter = new ListAdapter();

	public AllFragment() {
		super();
		this.rows = 0;
		this.totalPage = 0;
		this.currentPageIndex = 1;
		this.pageSize = 10;
	}

	// 下拉刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// onRefreshComplete is called as soon as requt returns, not when the reply arrives.
		goods.clear();
		adapter.notifyDataSetChanged();

		currentPageIndex = 1;
		requt();
		refreshView.onRefreshComplete();

	}

	@Override
	protected void initData() {
		super.initData();
		goods = new ArrayList<EvaluateDetailBean>();

	}

	private void requt() {
		EvaluateDetailActivity.getList(getActivity(), "0", new DataCallBackListener() {
			private ArrayList<EvaluateDetailBean> tempTopics;

			@Override
			public void callBack(Object object, int row, int cPageIndex, int tPage) {
				try {
					totalPage = tPage;
					// Trusts the server's page number; for example tPage 3 and cPageIndex 1 make
					// isNext true, and after page 3 it becomes false.
					currentPageIndex = cPageIndex;
					rows = row;
					// While nothing is loaded, the empty view is shown first and hidden only when
					// the page has items. A null object changes neither view.
					if (goods.isEmpty()) {
						noContentView.setVisibility(View.VISIBLE);
					}
					if (object != null) {
						// A callback object that is not an ArrayList throws here and is caught
						// below.
						tempTopics = (ArrayList<EvaluateDetailBean>) object;
						if (tempTopics.size() > 0) {
							noContentView.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							// Appends this page, then refreshes the adapter over the whole
							// accumulated list.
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

	// 上拉加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request, so requt fetches the next page; on the
		// last page nothing is fetched.
		if (isNext()) {
			currentPageIndex++;
			requt();
		}
		refreshView.onRefreshComplete();
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return View.inflate(getActivity(), R.layout.ec_care_store_goods, null);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		listView.setAdapter(adapter);
		// Stays hidden until a reply with items arrives; Mode.BOTH enables both pull directions,
		// and both are handled here.
		listView.setVisibility(View.GONE);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		icNoIcon.setImageResource(R.drawable.no_data);
		tvNoTips.setText(getResources().getString(R.string.no_evaluate_data));

	}

	@Override
	public void onResume() {
		super.onResume();

		// Every resume reloads from page 1, dropping what was loaded before.
		currentPageIndex = 1;
		goods.clear();
		adapter.notifyDataSetChanged();
		requt();

	}

	// 是否还有新的评论信息
	private boolean isNext() {
		return totalPage > currentPageIndex;
	}

	class ListAdapter extends BaseAdapter {
		/**
		 * Holds the row view most recently built or reused by getView.
		 */
		private View v;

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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				v = View.inflate(getActivity(), R.layout.ec_mine_evaluate_detail_item, null);
				viewHolder.tvTitle = (TextView) v.findViewById(R.id.tv_message);
				viewHolder.tvName = (TextView) v.findViewById(R.id.tv_name);
				viewHolder.tvDesc = (TextView) v.findViewById(R.id.tv_color);
				viewHolder.tvStyle = (TextView) v.findViewById(R.id.tv_style);
				viewHolder.ivevaluate = (ImageView) v.findViewById(R.id.iv_evaluate);
				v.setTag(viewHolder);
			} else {
				v = convertView;
				viewHolder = (ViewHolder) v.getTag();
			}
			EvaluateDetailBean bean = goods.get(position);
			/** 内容 */
			viewHolder.tvTitle.setText(bean.getContent());
			/** 评论者姓名 */
			viewHolder.tvName.setText(bean.getName());
			/** 型号 */
			viewHolder.tvDesc.setText(bean.getGType());
			/** 款式 */
			viewHolder.tvStyle.setText(bean.getGName());
			// The image URL is a fixed server prefix followed by the item's pic value.
			ImageLoader.getInstance().displayImage("http://203.0.113.31:9099/v1/tfs/" + bean.getPic(),
					viewHolder.ivevaluate, ApplicationHelper.options);
			return v;
		}

	}

	/**
	 * Caches one row's child views, and the adapter stores it as the row's tag.
	 */
	static class ViewHolder {
		/** 内容 */
		TextView tvTitle;
		/** 评论者姓名 */
		TextView tvName;
		/** 类型 */
		TextView tvDesc;
		/** 款式 */
		TextView tvStyle;
		/** 评论图片 */
		ImageView ivevaluate;
	}

}
