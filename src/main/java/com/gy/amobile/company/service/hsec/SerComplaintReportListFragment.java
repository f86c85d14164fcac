/*
 * Shows one tab's complaint or report records in a pull-to-refresh list, fetched from the server a
 * page at a time. A pull-down or getListData restarts at page one and replaces the rows; a pull-up
 * asks for the next page and appends it. reqList builds the URL from the Activity's static type,
 * status and time scope, and getComplainBeanList sends it and parses the reply. callBack then
 * merges the result into the static list that every instance hands to its adapter.
 */
package com.gy.amobile.company.service.hsec;

import android.content.Context;
import android.os.Bundle;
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
import com.gy.amobile.company.model.ComplainBean;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉举报列表
 */
public class SerComplaintReportListFragment extends HSBaseFragment implements DataCallBackListener,PullToRefreshBase.OnRefreshListener2<ListView>{

	/**
	 * 数据列表
	 */
	public static ArrayList<ComplainBean> list = new ArrayList<ComplainBean>();

	@BindView(id = R.id.lv_listview)
	private PullToRefreshListView listView;

	@BindView(id = R.id.no_Layout)
	private RelativeLayout noContentView;
	
	/**
	 * True while the pending request is a pull-up; it decides whether callBack appends or
	 * replaces.
	 */
	private boolean isLoadMore;
	
	
	private int pageSize;
	
	/**
	 * Page last requested. It stays 0 until getListData sets it to 1, and each pull-up adds one.
	 */
	private int currentPage;
	
	private SerComplaintReportAdapter adapter; 

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.hsec_order_list_main, null);
	}

	@Override
	protected void initData() {
		super.initData();

		pageSize = 8;
		isLoadMore = false;
		// Given the static list, the same one the other tabs' fragments pass in.
		adapter = new SerComplaintReportAdapter(getActivity(),list,SerComplaintReportListActivity.isComplaint); 
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		// BOTH turns on pull-down refresh and pull-up load-more, which go to the two
		// OnRefreshListener2 methods below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(noContentView); 

		// A load asked for before the pager made this page runs now.
		if (currentPage == 1) {
			reqList();
		}
	}
	 
	

	public void getListData() {
		currentPage = 1;
		isLoadMore = false;
		// Not made yet (no adapter): initData loads.
		if (adapter != null) {
			reqList();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getListData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isLoadMore=true;
		currentPage++;
		reqList();
	}
	
	private void reqList() {
		// With no saved user, the method sends nothing.
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		 if (user != null) {
			 String url;
			 
		 // 投诉类型为1，举报类型为2
		 if(SerComplaintReportListActivity.isComplaint){
			  // After the type come the status, the time scope, the enterprise resource number, an
			  // empty value, the Activity's count as page size, and the page number.
			  url = AnalyzeUtils.getServiceComplainListURL(PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_COMPLAINLIST), 
				 1, SerComplaintReportListActivity.orderStatusStr, SerComplaintReportListActivity.timeScope, user.getEmployeeAccount().getEnterpriseResourceNo(), "", SerComplaintReportListActivity.count, currentPage);
		 }else{
			  url = AnalyzeUtils.getServiceComplainListURL(PersonHsxtConfig.getECHttpUrl(ApiUrl.HSEC_SERVICE_COMPLAINLIST), 
					 2, SerComplaintReportListActivity.orderStatusStr, SerComplaintReportListActivity.timeScope, user.getEmployeeAccount().getEnterpriseResourceNo(), "", SerComplaintReportListActivity.count, currentPage);
		 }
		 
		 getComplainBeanList(getActivity(), url,SerComplaintReportListFragment.this, pageSize,currentPage); 
		}
	}
	
	
	/**
	 * 查询投诉举报列表
	 *
	 * @param context
	 *            上下文对象
	 * @param url
	 *            url
	 * @param callBack
	 *            接收列表数据的回调
	 * @param pageSize
	 *            每页条数
	 * @param currentPage
	 *            当前页码
	 */
	private void getComplainBeanList(final Context context, String url,final  DataCallBackListener callBack,int pageSize,int currentPage) {

		IUserService service = new UserService();
		// 显示loading信息
		HSHud.showLoadingMessage(context, "加载中...", true);

		service.getSingleBean(url, new ServiceCallback() {

			@Override
			public void onSuccessJson(String content) {

				super.onSuccessJson(content);
				// 请求成功 关闭loading信息
				HSHud.dismiss();
				try {
					// Ends the pull animation before parsing, so a reply that fails to parse still
					// releases the list.
					listView.onRefreshComplete();
					JSONObject jobj = JSON.parseObject(content);
					JSONArray obj = jobj.getJSONArray("data");

					
					// A missing retCode, rows, currentPageIndex or totalPage fails when unboxed to
					// int, and the catch then reports null. Code 200 with absent or empty data
					// also reports null, because list stays null.
					if (jobj.getInteger("retCode").intValue() == 200) { // 请求返回成功
						List<ComplainBean> list = null;
						if (null != obj && !StringUtils.isEmpty(obj.toString())) { // 如果返回列表数据不为空
							list = FastJsonUtils.getBeanList(obj.toString(),ComplainBean.class);
						} 
						int rows = jobj.getInteger("rows");
						int currentPageIndex = jobj.getInteger("currentPageIndex");
						int totalPage = jobj.getInteger("totalPage");
						callBack.callBack(list, rows, currentPageIndex, totalPage);
					}else{
						// Any code other than 200 is reported as null, with nothing taken from the
						// reply.
						callBack.callBack(null, 0, 0, 0);
					}
					

				} catch (Exception e) {
					callBack.callBack(null, 0, 0, 0);
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(String content) {

				super.onFailure(content);

				// 请求失败 关闭loading信息
				HSHud.dismiss();
				listView.onRefreshComplete();
				callBack.callBack(null, 0, 0, 0);

			}

		});

	}

	@Override
	public void callBack(Object object, int rows, int currentPageIndex, int totalPage) {
		// null comes from failure, a non-200 code, a parse error or absent data. On a refresh it
		// clears the shared list; on load more the rows already shown are kept and the page
		// number steps back so the next pull-up asks for the same page again.
		if(object != null){
			// A present result replaces the rows on refresh or is appended on load more. setData
			// then receives the same static list before the view is notified.
			ArrayList<ComplainBean> listTemp = (ArrayList<ComplainBean>) object;
			if(isLoadMore){	//加载更多
				if(listTemp.size()>0)
					list.addAll(listTemp);
			}else{ //刷新
				list.clear();
				if(listTemp.size()>0)
					list.addAll(listTemp);
			}
			adapter.setData(list);
			adapter.notifyDataSetChanged();
		}else{
			if(!isLoadMore)
				list.clear();
			else
				currentPage--;
			adapter.notifyDataSetChanged();
		}
	}
}
