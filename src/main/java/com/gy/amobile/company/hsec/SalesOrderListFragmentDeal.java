/*
 * Shows a paged list of sales orders in a pull-to-refresh list, with a separate view for when
 * there are no rows. initData must run first: it reads type and timeScope from the arguments and
 * builds the list and the adapter. After that, onResume, the pull gestures, reqNet and the action
 * handler all reset or advance currentPage and call reqList. reqList sends a request for that page
 * while a loading hud is shown. Every success or failure path ends in callBack, which saves the
 * server's paging counters and then either replaces or extends the shared list.
 */
package com.gy.amobile.company.hsec;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderListFragmentDeal extends HSBaseFragment implements
		DataCallBackListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;

	private SalesOrderListAdapter adapter;
	/**
	 * Set false by pull-down and onResume and true by pull-up; when true, callBack appends the
	 * response to the rows already shown instead of replacing them.
	 */
	private boolean isLoadMore;
	/**
	 * Page to request, counted from 1; every full reload resets it to 1, and callBack overwrites
	 * it with the server's currentPageIndex.
	 */
	private int currentPage = 1;
	/**
	 * Page count from the last response; isNext compares currentPage with it, and a failed
	 * response sets it to 0, which blocks pull-up loads.
	 */
	private int totalPage;
	private int rows = 1;
	/**
	 * Number of rows requested per page, sent in the URL.
	 */
	private int pageSize = 8;

	/**
	 * Points at the most recently constructed fragment of this class until that fragment is destroyed.
	 */
	public static SalesOrderListFragmentDeal instance = null;
	/**
	 * Each instance of this class fills and clears its own list.
	 */
	public ArrayList<GoodsBean> list;
	/**
	 * Derived from type, in both the constructor and initData, and sent as the list filter.
	 */
	private String status;
	private String timeScope;
	private int type;
	public SalesOrderListFragmentDeal(int type, String status,
			String timeScope) {
		instance = this;	
		this.type = type;
		this.status = type + "";
		this.timeScope = timeScope;
		// Also kept as arguments, from which the system re-creates the fragment after a
		// rotation or a process restore.
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putString("timeScope", timeScope);
		setArguments(args);
	}

	/** The constructor the system re-creates the fragment with; initData reads the arguments. */
	public SalesOrderListFragmentDeal() {
	}
	public static int STATE_ALL = 0;
	public static int STATE_DEALING =1;
	public static int STATE_COMPLETED=2;
	

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.hsec_order_list_main, null);
	}

	@Override
	protected void initData() {
		super.initData();
		// Values are read back from the arguments because a fragment re-created through the empty
		// constructor has only these.
		type = getArguments().getInt("type");
		status = type + "";
		timeScope = getArguments().getString("timeScope");
		// The adapter holds this same list object, so clearing or filling the list and then
		// notifying the adapter updates the rows on screen.
		list = new ArrayList<GoodsBean>();
		adapter = new SalesOrderListAdapter(getActivity(), list);

		// Both views start hidden; the first response decides which one appears.
		listView.setVisibility(View.GONE);
		noContentView.setVisibility(View.GONE);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		// BOTH turns on the pull-down callback (reload) and the pull-up callback (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setAdapter(adapter);
		adapter.setHandler(handler);

	}

	/**
	 * Drops all rows and reloads page 1; isLoadMore is left as it was, so callBack handles the
	 * response according to the last pull direction.
	 */
	public void reqNet() {
		if (list != null) {
			list.clear();
		}
		currentPage = 1;
		reqList();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore = false;
		// Old rows disappear at once, before the asynchronous reload answers.
		list.clear();
		adapter.notifyDataSetChanged();
		currentPage = 1;
		reqList();
		// The request runs asynchronously, so the spinner closes here right away; onSuccessJson
		// closes it again when the answer arrives.
		refreshView.onRefreshComplete();
	}

	/**
	 * 上拉刷列
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore = true;
		// Example: after a response with currentPageIndex 2 and totalPage 3, page 3 is requested;
		// at 3 of 3 nothing is sent.
		if (isNext()) {
			currentPage++;
			reqList();
		}
		refreshView.onRefreshComplete();
	}

	public void reqList() {
		// Builds the URL for page currentPage with the current status and timeScope, then fetches
		// it with this fragment as the callback.
		String url = PersonHsxtConfig
				.getECHttpUrl(ApiUrl.HSEC_FINDREFUNDLIST);
		String tempUrl = AnalyzeUtils.getSalesListUrl(url, status, timeScope,
				pageSize, currentPage);
		getGoodsBeanList(getActivity(), tempUrl, this, pageSize, currentPage);
	}

	private void getGoodsBeanList(Context mContext, String url,
			final DataCallBackListener callBack, final int pageSize,
			final int currentPage) {
		// Each call creates a new service; the hud shown here is dismissed in both the success
		// callback and the failure callback.
		IUserService service = new UserService();
		HSHud.showLoadingMessage(
				mContext,
				ApplicationHelper.getInstance()
						.getResources().getString(R.string.loading), true);
		service.getSingleBean(url, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				// Also ends the spinner for loads that no pull started, such as the one from
				// onResume.
				listView.onRefreshComplete();
				HSHud.dismiss();
				try {
					JSONObject jobj = JSON.parseObject(json);
					JSONArray obj = jobj.getJSONArray("data");
					// getInteger gives null for a missing key, and comparing null with an int
					// throws; the catch then reports an empty result.
					if (jobj.getInteger("retCode") == 200) {
						List<GoodsBean> list = null;
						// A missing or null data array leaves list null, so callBack takes its
						// no-data branch but still receives the server's counters.
						if (obj != null && !StringUtils.isEmpty(obj.toString())) {
							list = FastJsonUtils.getBeanList(obj.toString(),
									GoodsBean.class);
						}
						int rows = jobj.getInteger("rows"); // 总数
						int currentPageIndex = jobj.getInteger("currentPageIndex"); // 当前下标
						int totalPage = jobj.getInteger("totalPage"); // 总页数
						callBack.callBack(list, rows, currentPageIndex,
								totalPage);
					} else {
						// A code other than 200, an exception, or a network failure all report
						// null rows with zero counters.
						callBack.callBack(null, 0, 0, 0);
					}
				} catch (Exception e) {
					callBack.callBack(null, 0, 0, 0);
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.dismiss();
				callBack.callBack(null, 0, 0, 0);
			}
		});
	}

	@Override
	public void callBack(Object object, int row, int currentPageIndex,
			int totalPage) {
		// The counters are overwritten even after a failure; currentPage 0 and totalPage 0 then
		// make isNext false until the next full reload.
		this.totalPage = totalPage;
		this.currentPage = currentPageIndex;
		this.rows = row;
		// Hidden first, then shown again at the end only if no rows remain.
		noContentView.setVisibility(View.GONE);
		if (null != object) {
			List<GoodsBean> tempTopics = (ArrayList<GoodsBean>) object;
			if (isLoadMore == true) {
				if (tempTopics.size() > 0) {
					list.addAll(tempTopics);
				}
			} else {
				// On a first-page load, a non-empty response replaces the rows and shows the list,
				// while an empty one hides the list and keeps the old rows.
				if (tempTopics.size() > 0) {
					noContentView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
					list.clear();
					list.addAll(tempTopics);
				} else {
					listView.setVisibility(View.GONE);
				}
			}
			System.out.println("tempTopics.size()==========" + tempTopics.size());
			// Passes the same list object the adapter was built with.
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
		} else {
			// A failed load-more leaves the rows already shown in place; a failed first page hides
			// the list.
			if (isLoadMore != true) {
				listView.setVisibility(View.GONE);
			}
		}

		// Example: a first page with 0 rows after a pull-down shows the empty view; a load-more
		// that returns 0 rows after 8 shown rows changes neither view.
		if (list == null || list.size() == 0) {
			noContentView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	private boolean isNext() {
		// True only while pages remain after the one the server last reported.
		if (totalPage > currentPage)
			return true;
		else
			return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();	
		// Each resume throws away the loaded pages and starts again from page 1.
		currentPage = 1;
		isLoadMore = false;
		list.clear();
		reqList();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if no newer fragment has already taken it.
		if (instance == this) {
			instance = null;
		}
	}
	
	// msg.what: 200 = action succeeded, 201 = action failed; msg.arg1 = action code
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				// For each of the four known action codes, a success shows a toast and reloads
				// from page 1, as a pull-down does; other codes do nothing.
				switch (msg.arg1) {
				case 10003:
					ViewInject.toast(getActivity(), "发货请求已发出");
					list.clear();
					adapter.notifyDataSetChanged();
					currentPage = 1;
					reqList();
					break;
				case 10005:
					ViewInject.toast(getActivity(), "同意售后成功");
					list.clear();
					adapter.notifyDataSetChanged();
					currentPage = 1;
					reqList();
					break;
				case 11001:
					ViewInject.toast(getActivity(), "确认收货成功");
					list.clear();
					adapter.notifyDataSetChanged();
					currentPage = 1;
					reqList();
					break;
				case 10006:
					ViewInject.toast(getActivity(), "拒绝售后成功");
					list.clear();
					adapter.notifyDataSetChanged();
					currentPage = 1;
					reqList();
					break;
				default:
					break;
				}
				break;
			case 201:
				// On failure only a toast appears, and the rows on screen stay as they are.
				switch (msg.arg1) {
				case 10003:
					ViewInject.toast(getActivity(), "发货请求失败");
					break;
				case 10005:
					ViewInject.toast(getActivity(), "同意售后失败");
					break;
				case 11001:
					ViewInject.toast(getActivity(), "确认失败");
					break;
				case 10006:
					ViewInject.toast(getActivity(), "拒绝售后失败");
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};
	
}
