/*
 * Shows a paged, pull-to-refresh list of team resource records fetched from the server, optionally
 * filtered by an 11-character resource number typed into the search box. Pulling down, searching
 * and resuming the screen each set page_no to 1 and call reqNet, while pulling up computes the
 * next page from the rows already held. reqNet builds the request URL from the base parameters,
 * the filter and the page. Its callback replaces or extends the shared list field that the inner
 * adapter reads. Each request takes a sequence number so that only the newest response updates the
 * views, and tapping a row clears the filter and opens the detail screen with that record.
 */
package com.gy.amobile.company.service.hsxt.ui.res;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.SerComInfo;
import com.gy.amobile.company.hsxt.service.IUserService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务公司-团队资源浏览（列表）
 */
public class SerTeamComResActivity extends BaseActivity{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;// 共用头部
	/**
	 * The pull-up formula assumes each full page from the server holds this many rows; the request
	 * itself carries only page_no.
	 */
	private static int PAGE_COUNT = 10;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	
	@BindView(id=R.id.lv_hsxt_business_query, click = false)
	private PullToRefreshListView listView;
	
	@BindView(id=R.id.res_head, click = false)
	private LinearLayout llHead;
	
	/**
	 * Created in initData and then replaced or extended by responses; the adapter reads this field
	 * on every call, so it must be non-null before the list asks for its count.
	 */
	private List<SerComInfo> list;
	private ListviewAdapter adapter = new ListviewAdapter();
	@BindView(id=R.id.et_search, click = false)
	private EditText ed_search;
	@BindView(id=R.id.bt_search, click = true)
	private Button bt_search;
	/**
	 * The filter is sent only when it is exactly 11 characters long, and it is reset to empty when
	 * a row opens the detail screen.
	 */
	private String resNo = "";
	@BindView(id = R.id.tv_tips, click = false)
	private TextView tvTips;// 暂无数据时提示语
	private int page_no = 1;
	/**
	 * Bumped once per request; callbacks compare their captured value against it, so a slow
	 * pull-up reply that arrives after a newer search is dropped.
	 */
	private int reqSeq = 0;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_ser_com_res);
	}
	
	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.team_res_glance_over));
		hsTableView.setVisibility(View.GONE);
		// Caps input at the same 11 characters that the search button and reqNet check for.
		ed_search.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)	{
					int startIndex = adapter.getCount();
					page_no = 1;
					reqNet();
				}else{
					//当前已有的 个数
					int startIndex = adapter.getCount();
					// Derives the next page from the loaded row count, e.g. 20 rows gives
					// ceil(2.0)+1 = 3 and 25 rows gives ceil(2.5)+1 = 4.
					page_no = (int) Math.ceil((double) startIndex/PAGE_COUNT)+1;
					reqNet();
				}
				
			}
		});
		
		bt_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty text clears the filter and reloads unfiltered page 1, and 11 characters
				// reloads filtered page 1. Any other length only shows a toast, yet resNo keeps
				// the short text, which reqNet then ignores on later refreshes.
				resNo = ed_search.getText().toString();
				page_no = 1;
				if(resNo.length() != 0){
					if(resNo.length() != 11){
						ViewInject.toast("请输入11位的企业资源号，如06186000000");
					}else{
						reqNet();
					}
				}else {
					reqNet();
				}
			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
		list = new ArrayList<SerComInfo>();
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Reloads page 1 every time the screen comes back, including after returning from the
		// detail screen.
		page_no = 1;
		reqNet();
	}

	private void reqNet() {
		String cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_TEAM_RESOURCE.getApiUrl();
		// An empty or wrong-length resNo is left out of the map, so such requests are unfiltered.
		HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
		if(resNo.length() == 11){
			map.put("resNo", resNo);
		}
		map.put("page_no", page_no);
		String tmpUrl = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
		
		IUserService service = new UserService();
		// Captured so the callback still knows whether to replace or append, even if page_no
		// changes before the reply arrives.
		final int reqPage = page_no;
		final int seq = ++reqSeq;
		
		HSHud.showLoadingMessage(aty, "加载中...", true);

		service.getSingleBean(tmpUrl, new ServiceCallback() {
			
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				// A stale reply skips dismissing the HUD and ending the refresh; the newer
				// request's callback does both.
				if (seq != reqSeq) {
					return;
				}
				System.out.println("json======" + json);
				HSHud.dismiss();
				listView.onRefreshComplete();
				JSONObject obj = null;
				JSONArray resultObj;
				String respCode = "";//请求编号
				try {
					// The response nests a "data" object that holds a "data" array of records and
					// a "code" string.
					obj = JSON.parseObject(json).getJSONObject("data");
					
			    	// Starts from the no-data state on page 1 or with no loaded rows, so a missing or
			    	// empty "data" field or a parse exception leaves only the tip visible.
			    	if (reqPage == 1 || list == null || list.isEmpty()) {
			    		tvTips.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
						llHead.setVisibility(View.GONE);
			    	}
					
					if (obj != null && !StringUtils.isEmpty(obj.toString())) {
						resultObj = obj.getJSONArray("data");
						respCode = obj.getString("code");
						if(resultObj != null && !StringUtils.isEmpty(resultObj.toString())){
							List<SerComInfo> bean = FastJsonUtils.getBeanList(resultObj.toString(), SerComInfo.class);
							// Page 1 replaces the list and later pages append to it; the adapter
							// reads this field directly.
							if (reqPage == 1) {
								list = bean;
							} else {
								// Later pages are appended to whatever rows are already held.
								list.addAll(bean);
							}
							// An empty result leaves the no-data state set above on page 1. On
							// later pages the rows already shown stay visible.
							if (list != null && list.size() > 0) {
								tvTips.setVisibility(View.GONE);
								listView.setVisibility(View.VISIBLE);
								llHead.setVisibility(View.VISIBLE);
								adapter.refresh();
							}
						}
						if("0".equals(respCode)){
							
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				if (seq != reqSeq) {
					return;
				}
				HSHud.dismiss();
				listView.onRefreshComplete();
		    	// A failed page 1 hides rows that were shown earlier and shows the no-data tip; a
		    	// failed later page keeps them.
		    	if (reqPage == 1) {
		    		tvTips.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
					llHead.setVisibility(View.GONE);
		    	}
			}
		});
	}
	
	/**
	 * Reads the outer list on every call, so refresh() picks up both a reassigned list and an
	 * appended one.
	 */
	private class ListviewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		public void refresh(){
			notifyDataSetChanged();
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
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder = null;
			final SerComInfo info = list.get(position);
	
			// A new row view gets four label/value rows (indices 0 to 3). A recycled view only has
			// the right-hand text of those same indices rewritten.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.tvDetail = (TextView) v.findViewById(R.id.tv_details);

				holder.hsTableView.setTag(info);

				holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.company_manager_number), info.getResNo());
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.company_name), info.getCustName());
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.contacts), info.getContactPerson());
				holder.hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.contact_phone), info.getContactPhone());
						
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
				holder.hsTableView.setText(R.id.tv_right, 0, info.getResNo());
				holder.hsTableView.setText(R.id.tv_right, 1, info.getCustName());
				holder.hsTableView.setText(R.id.tv_right, 2, info.getContactPerson());
				holder.hsTableView.setText(R.id.tv_right, 3, info.getContactPhone());
			}
			
			//页面跳转
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SerComInfo info2 = info;
					if (info2 !=null){
						// The record travels under the "Bean" key that the detail screen reads.
						// Clearing the box and resNo makes the onResume reload on return fetch
						// unfiltered page 1.
						Intent intent = new Intent(aty, SerTeamComResDetailActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("Bean", info2);
							ed_search.setText("");
							intent.putExtras(bundle);
							showActivity(aty, intent);
							resNo = "";
					}
				}
			});
			return v;
		}
	}
	
	/**
	 * Stored as the row view's tag so that recycled rows skip the findViewById lookups.
	 */
	public static class ViewHolder{
		HSTableView hsTableView;
		TextView tvDetail;
	}
}
