/*
 * Shows a paged list of cash-account income records, with a type filter and a date filter offered
 * as drop-down popup menus. Rows come from businessList, which the inner adapter reads directly,
 * so every fetch replaces or appends to that shared list and then calls adapter.refresh. initData
 * seeds the type labels and ten empty rows. initWidget builds both menus and wires pull-to-refresh
 * and load-more to the paged fetch, which sends the current type selection and PAGE_COUNT. Tapping
 * any row opens the detail screen.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ToolOrderBean;
import com.gy.amobile.company.hsxt.service.IBusinessService;
import com.gy.amobile.company.hsxt.service.impl.BusinessService;
import com.gy.amobile.company.hsxt.service.impl.CacheBusinessService;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.HSLoger;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业服务--互生币账户--收入查询
 */
public class SerCashAccountIncomeQueryActivity extends BaseActivity {
	
	@BindView(id=R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.lv_hsxt_business_query)
	private HSListView listView;
	
	//显示交易类型
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	//显示交易日期
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	
	@BindView(id = R.id.iv_dropdown_type, click = true)
	private ImageView ivType;
	@BindView(id = R.id.iv_dropdown_date, click = true)
	private ImageView ivDate;
	@BindView(id = R.id.ll_type, click = true)
	private LinearLayout llType;
	@BindView(id = R.id.ll_date, click = true)
	private LinearLayout llDate;
	
	/**
	 * 每页显示数据 总条数
	 */
	private static final int PAGE_COUNT = 2;
	
	/**
	 * Row count of the latest response; both fetch methods overwrite it.
	 */
	private int count;
	
	/**
	 * Reads businessList on every call, so replacing that field changes what the list shows after
	 * the next refresh.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	
	/**
	 * 日期，交易业务类型
	 */
	private String[] dates;
	/**
	 * Labels for the type menu; the index of a label is the position that is later sent as typeId.
	 */
	private ArrayList<String> businessTypeList;
	
	/**
	 * 业务类型id列表
	 */
	private List<Integer> businessTypeIdList;
	
	/**
	 * 业务查询列表
	 */
	private List<ToolOrderBean> businessList;

	// 选择的业务类型id
	private int curTypeId;
	// True while businessList still holds only the placeholder rows from initData.
	private boolean placeholderRows = true;
	// 自定义的筛选菜单
	PopupMenu menuType, menuDate;
	/**
	 * Remembered menu positions, applied as the default highlighted item when the menus are built.
	 */
	private int selectItemType = 0, selectItemDate = 0, curTypeDateId;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		
		//日期
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
        //搜索类型
		menuType = new PopupMenu(aty);
		// businessTypeList must already be filled (initData builds it) or the type menu gets no
		// items.
		menuType.addItems(businessTypeList);
		//设置默认选择
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);
		
		// Choosing a type only updates the label and curTypeId; no fetch starts until the next
		// pull or load-more.
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
				selectItemType = position;
				// The menu position itself is what the paged fetch sends as typeId, e.g. the
				// second label sends 1.
				curTypeId = position;
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180f, 0f);
				menuType.dismiss();
			}
		});
		
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				selectItemDate = position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180f, 0f);
				menuDate.dismiss();
			}
		});
		
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivType, 180f, 0f);
			}
		});
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180f, 0f);
			}
		});
		
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		// Enables the load-more footer so onLoadMore can fire.
		listView.setPullLoadEnable(true);
		// Pull-down clears the list and reloads the first page. Load-more requests the page after
		// the current rows and appends it.
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				// Drops the rows already shown, placeholders included, and reloads from page 1.
				placeholderRows = false;
				businessList = new ArrayList<>();
				// The success callback refreshes the adapter again once rows are appended to the
				// new list.
				getBusinessDatas(1, curTypeId);
				listView.stopRefreshData();
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				// Placeholders must go before counting, or their ten rows would make the first
				// load-more ask for page 6.
				if(placeholderRows){
					placeholderRows = false;
					businessList = new ArrayList<>();
				}
				int count = adapter.getCount();
				// Next page is the number of pages already shown plus one: 0 rows gives page 1, 3
				// rows gives ceil(1.5)+1 = 3, 4 rows gives 2+1 = 3.
				int page = (int)Math.ceil((double)count/(double)PAGE_COUNT) + 1;
				getBusinessDatas(page, curTypeId);
				listView.stopRefreshData();
				adapter.refresh();
			}
		});
		
		titleBar.setTitleText(getResources().getString(R.string.cash_income_query));
	}

	
	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
		
		// Two fixed type labels stand in for the list that getBusinessType would fetch.
		businessTypeList = new ArrayList<String>();
		businessList = new ArrayList<ToolOrderBean>();
		//业务类型List
		businessTypeList.add("全部");
		businessTypeList.add("收入");
		
		// Ten empty beans make the list show ten rows before any request. The first pull or
		// load-more drops them (see onRefresh).
		for(int i=0;i<10;i++){
			ToolOrderBean bs = new ToolOrderBean();
			businessList.add(bs);
		}
		
		adapter.refresh();
	}
	
	/**
	 * 查询业务信息
	 */
	private void getBusinessDatas(){
		// Unpaged fetch: sends no parameters and replaces the whole list with the response rows.
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// The list is replaced before the request, so the old rows are gone even if the call
		// fails.
		businessList = new ArrayList<ToolOrderBean>();
		businessService.postBusinessData(
			PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS),
			 aty, new ServiceCallback() {

				@Override
				public void onSuccessJson(String json) {
					JSONObject jsonObject = JSONUtil.getJsonObject(json);
					try {
						JSONArray jsa = jsonObject.getJSONArray("data");
						count = jsa.length();
						for(int i = 0; i < count; i++){
							ToolOrderBean bs = new ToolOrderBean();
							jsa.getJSONObject(i);
							businessList.add(bs);
						}
						
						adapter.refresh();
						HSHud.dismiss();
					} catch (JSONException e) {
						HSLoger.debug(e.getMessage());
						HSHud.showErrorMessage(aty, "加载数据失败");
					}
				}

				@Override
				public void onFailure(String msg) {
					HSHud.showErrorMessage(aty, msg);
					HSHud.dismiss();
				}
			}, null);
	}
	
	/**
	 * 下拉刷新数据查询
	 */
	private void getBusinessDatas(int page, int typeId){
		// Paged fetch: appends at most one page of rows to businessList, leaving earlier rows in
		// place.
		IBusinessService businessService = new BusinessService();
	
		HSHud.showLoadingMessage(aty, "", true);
		// Guards against a null list, since the callback appends with addAll.
		if(businessList == null)
			businessList = new ArrayList<>();
		// Response rows are collected here first, so nothing reaches businessList until the whole
		// array has been walked.
		final List<ToolOrderBean> tempList = new ArrayList<>();
		//参数封装
		StringParams params = new StringParams();
		params.put("page", String.valueOf(page));
		params.put("typeId", String.valueOf(typeId));
		params.put("count", String.valueOf(PAGE_COUNT));
		businessService.postBusinessData(
			PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS),
			 aty, new ServiceCallback() {

				@Override
				public void onSuccessJson(String json) {
					
					JSONObject jsonObject = JSONUtil.getJsonObject(json);
					try {
						JSONArray jsa = jsonObject.getJSONArray("data");
						count = jsa.length();
						for(int i = 0; i < count; i++){
							ToolOrderBean bs = new ToolOrderBean();
							jsa.getJSONObject(i);
							tempList.add(bs);
						}
						
						// Only a response of PAGE_COUNT rows or fewer is appended; with PAGE_COUNT
						// 2, a 3-row response adds nothing.
						if(count < PAGE_COUNT){
							businessList.addAll(tempList);
						}else if(count == PAGE_COUNT){
							businessList.addAll(tempList);
						}
						
						adapter.refresh();
						HSHud.dismiss();
					} catch (JSONException e) {
						HSLoger.debug(e.getMessage());
						HSHud.showErrorMessage(aty, "加载数据失败");
					}
				}

				@Override
				public void onFailure(String msg) {
					HSHud.showErrorMessage(aty, msg);
					HSHud.dismiss();
				}
			},params);
	}

	/**
	 * Backed by the activity's businessList field rather than its own copy.
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();
		}
		
		/**
		 * Notifies observers both that the data changed and that the current data is invalid.
		 */
		public void refresh(){
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return businessList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			ViewHolder holder = null;

			// Table rows are built only when a new view is inflated; a recycled view keeps its
			// table and reuses the holder from its tag.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				
				ToolOrderBean bean = businessList.get(position);
				
				holder.hsTableView.addTableItem(0, R.color.content_font_color, -1, "", "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.serial_number_of_business), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
				holder.hsTableView.addTableItem(3, -1, R.color.red2, getResources().getString(R.string.happened_sum), "");
				holder.hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.remainder_sum), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				holder.hsTableView.setTextSize(R.id.tv_left, 0, getResources().getDimension(R.dimen.hstable_title_font));
				holder.hsTableView.setTextSize(R.id.tv_right, 0, getResources().getDimension(R.dimen.hstable_date_font));
				holder.hsTableView.setTextSize(R.id.tv_right, 3, getResources().getDimension(R.dimen.hstable_title_font));
				
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			
			// Set on each call, so a recycled view replaces its previous listener; the detail
			// screen is started with no extras.
			v.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty, SerCashAccountIncomeQueryDetailActivity.class);
					startActivity(intent);
				}
				
			});
			return v;
		}

	}

	static class ViewHolder {
		HSTableView hsTableView;
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Tapping either the row area or the arrow opens the same menu and turns the arrow from 0
		// to 180 degrees; dismissal turns it back.
		switch (v.getId()) {
		case R.id.ll_type:
		case R.id.iv_dropdown_type:
			menuType.showAsDropDown(llType);
			PopupMenu.dropRotation(ivType, 0f, 180f);
			break;
		case R.id.ll_date:
		case R.id.iv_dropdown_date:
			menuDate.showAsDropDown(llDate);
			PopupMenu.dropRotation(ivDate, 0f, 180f);
			break;
		}
	}
	
	/**
	 * 从网络获取业务类型列表
	 */
	private void getBusinessType(){
		// Both lists are reset together so that index i in each refers to the same type.
		businessTypeList = new ArrayList<String>();
		businessTypeIdList = new ArrayList<Integer>();
		// Uses the caching service variant for the type list, unlike the query calls.
		IBusinessService businessService = new CacheBusinessService();
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE), aty, new ServiceCallback() {

			@Override
			public void onSuccessJson(String json) {
				refreshSpinnerView(json);
			}

			@Override
			public void onFailure(String msg) {
				HSHud.showErrorMessage(aty, msg);
			}
		}, null);
	}
	
	/**
	 * 解析业务类型并刷新类型筛选菜单
	 * 
	 * @param json
	 */
	private void refreshSpinnerView(String json) {
		JSONObject jsonObject = JSONUtil.getJsonObject(json);
		try {
			// Any missing "data", "name" or "id" throws JSONException, which shows the load-failed
			// message.
			JSONArray jo = jsonObject.getJSONArray("data");
			int len = jo.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = jo.getJSONObject(i);
				String content = object.getString("name");
				int id = object.getInt("id");
				// Name and id are added in the same pass, keeping the two lists aligned by index.
				businessTypeList.add(content);
				businessTypeIdList.add(id);
			}
			menuType.addItems(businessTypeList);
			HSHud.dismiss();
		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(aty, "加载数据失败");
		}
	}
	
}
