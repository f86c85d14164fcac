/*
 * Shows a paged list of service orders or, when ServiceOrderListActivity.isSales is set, refund
 * records, in a pull-to-refresh list backed by ServerOrderNewListAdapter. Pulling down restarts at
 * page 1 and pulling up asks for the next page. reqList builds the URL from the activity's static
 * filters, getGoodsBeanList fetches and parses it, and callBack merges the rows into the static
 * list the adapter reads. Row taps come back through adapterCallBack and open a detail or handling
 * screen for that row.
 */
package com.gy.amobile.company.service.hsec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsec.DataCallBackListener;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.ui.DealWithActivity;
import com.gy.amobile.company.im.ui.ImComplaintDetailActivity;
import com.gy.amobile.company.model.GoodsBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class ServerOrderListFragmentNew extends HSBaseFragment implements  DataCallBackListener,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterCallBackListener{
	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;
	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	private ServerOrderNewListAdapter adapter;
	/**
	 * Static, so every instance of this fragment reads and writes the same rows; the adapter is
	 * built over this same object, and callBack changes its contents in place before handing it
	 * back through setData.
	 */
	public static ArrayList<GoodsBean> list = new ArrayList<GoodsBean>();
	/**
	 * Page number sent with each request; it starts at 0, so initData loads nothing until
	 * getListData has set it to 1.
	 */
	private int currentPage;
	private boolean isLoadMore;
	private int pageSize;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.hsec_order_list_main, null);
	}
	
	@Override  
	protected void initData() {
		super.initData();
		pageSize = 8;
		isLoadMore = false;
		// The adapter copies isSales now, so its sale or order layout stays fixed even if that
		// flag changes later, while reqList reads the flag afresh on every request.
		adapter = new ServerOrderNewListAdapter(getActivity(),list,ServiceOrderListActivity.isSales,this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(noContentView);

		// A load asked for before the pager made this page runs now.
		if (currentPage == 1) {
			reqList();
		}
	}

	public void getListData() {
		// Clearing and redrawing before the request means a failed reload leaves an empty list
		// rather than the old rows.
		list.clear();
		currentPage = 1;
		isLoadMore = false;
		// Not made yet (no adapter): initData loads.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			reqList();
		}
	}
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getListData();
	}
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore = true;
		// The page is advanced before the request; if callBack then receives null (failed request,
		// non-200 code or parse error), it steps the page back so the next pull-up asks for the
		// same page again.
		currentPage++;
		reqList();
	}
	
	/**
	 * Chooses the refund-list or order-list endpoint from the live isSales flag; both get the same
	 * status, time range, enterprise resource number, an empty string,
	 * ServiceOrderListActivity.count and currentPage. It needs a stored User with an employee
	 * account.
	 */
	private void reqList(){
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		String url;
		if (ServiceOrderListActivity.isSales) {
			url = AnalyzeUtils.getServiceRefundListURL(
					PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_FINDREFUNDLIST), 
					ServiceOrderListActivity.orderStatusStr, 
					ServiceOrderListActivity.timeScope, 
					user.getEmployeeAccount().getEnterpriseResourceNo(), 
					"", 
					ServiceOrderListActivity.count, 
					currentPage);
		}else{
			url = AnalyzeUtils.getServiceCorporationListURL(
					PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_FINDORDERLIST), 
					ServiceOrderListActivity.orderStatusStr, 
					ServiceOrderListActivity.timeScope, 
					user.getEmployeeAccount().getEnterpriseResourceNo(), 
					"", 
					ServiceOrderListActivity.count, 
					currentPage);
		}
		Log.i("", "ServerOrderListFragment_url--->"+url);
		getGoodsBeanList(getActivity(), url, this, pageSize, currentPage);
	}
	
	/**
	 * 查询商品列表
	 */
	private void getGoodsBeanList(final Context context,final String url,final ServerOrderListFragmentNew callBack,final int pageSize,final int currentPage) {
		IUserService service = new UserService();
		HSHud.showLoadingMessage(context, "加载中...", true);
		service.getSingleBean(url, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				HSHud.dismiss();
				try {
					listView.onRefreshComplete();
					JSONObject jobj = JSON.parseObject(json);
					JSONArray obj = jobj.getJSONArray("data");
					// A missing retCode, rows, currentPageIndex or totalPage unboxes null and
					// throws, which the catch turns into the same null callback as a failed
					// request.
					if (jobj.getInteger("retCode") == 200) {// 判断retCode：200
						List<GoodsBean> listTemp = null;
						// An absent data array leaves listTemp null, so callBack treats it like a
						// failure even with code 200.
						if (obj != null && !StringUtils.isEmpty(obj.toString())) {
							listTemp = FastJsonUtils.getBeanList(obj.toString(), GoodsBean.class);
						}
						int rows = jobj.getInteger("rows");
						int currentPageIndex = jobj.getInteger("currentPageIndex");
						int totalPage = jobj.getInteger("totalPage");
						callBack.callBack(listTemp, rows, currentPageIndex,totalPage);
					} else {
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
				listView.onRefreshComplete();
				callBack.callBack(null, 0, 0, 0);
			}
		});
	}
	
	/**
	 * 获取到数据后，回调
	 */
	@Override
	public void callBack(Object object,int rows,int currentPageIndex,int totalPage) {
		// Non-null pages are merged, but an empty page leaves the list untouched in either mode,
		// so after a pull-down the rows emptied by getListData stay empty. Example: a failed
		// pull-up for page 3 keeps the list as it is and sets currentPage back to 2.
		if (object != null) {
			@SuppressWarnings("unchecked")
			List<GoodsBean> listTemp = (ArrayList<GoodsBean>) object;
			if (isLoadMore) {
				if (listTemp.size() > 0) {
					list.addAll(listTemp);
				}
			} else {
				if (listTemp.size() > 0) {
					list.clear();
					list.addAll(listTemp);
				}
			}
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		} else if (isLoadMore) {
			currentPage--;
		}
	}

	/**
	 * adapter按钮事件回调
	 * type=0：整个list的onclick事件回调
	 * type=1：退货的处理按钮回调
	 */
	@Override
	public void adapterCallBack(int type,int position) {
		// position indexes list directly, so the list must still hold the row that was drawn at
		// that position.
		switch (type) {
		case 0:
			Intent intent = null;
			// In refund mode the row opens the complaint detail with its refund id as a string;
			// otherwise the order detail receives orderId and userId in their own types.
			if (ServiceOrderListActivity.isSales) {
				intent = new Intent(this.getActivity(), ImComplaintDetailActivity.class);
				intent.putExtra("id", list.get(position).getRefId()+"");
			}else{
				intent = new Intent(this.getActivity(), ServerOrderDetailActivity.class);
				intent.putExtra("orderId", list.get(position).getOrderId());
				intent.putExtra("userId", list.get(position).getUserId());
			}
			getActivity().startActivity(intent);
			break;
		case 1:
			Intent intent1 = new Intent(this.getActivity(), DealWithActivity.class);
			intent1.putExtra("id", list.get(position).getRefId()+"");
			intent1.putExtra("orderId", list.get(position).getOrderId()+"");
			intent1.putExtra("userId", list.get(position).getUserId()+"");
			intent1.putExtra("dealType", 0);
			// Started through the activity, so the result for request code 1 goes to the
			// activity's onActivityResult, not to this fragment.
			getActivity().startActivityForResult(intent1, 1);
			break;
		}
	}

}
