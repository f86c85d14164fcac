/*
 * Shows a paged list of point account records with two drop-down filters, a business type and a
 * date range, and opens a detail screen when a row is tapped. initData fills the type names and
 * ten empty rows. initWidget builds the two PopupMenus, wires their selection and dismiss
 * listeners, and hooks pull-to-refresh and load-more on the HSListView. Both list gestures call
 * getBusinessDatas with a page number and curTypeId, and its callback appends one ToolOrderBean
 * per returned element to businessList, which the adapter reads directly. placeholderRows marks
 * that businessList still holds the seeded rows, so the first gesture clears them before loading.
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

public class SerPointAccountQueryActivity extends BaseActivity{
    @BindView(id=R.id.title_bar)
	private TitleBar titleBar;
    @BindView(click=true,id=R.id.ll_type)
    private LinearLayout llType;//业务类型的线性布局
    @BindView(id=R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;	//业务类型
    @BindView(click=true,id=R.id.ll_date)
    private LinearLayout llDate;//时间类型的线性布局
    @BindView(id=R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;	//日期
    @BindView(click=true,id=R.id.iv_dropdown_type)
	private ImageView ivType;//下拉标签
    @BindView(click=true,id=R.id.iv_dropdown_date)
	private ImageView ivDate;//下拉标签
    @BindView(id=R.id.lv_hsxt_business_query)
    private HSListView listView;
    /**
     * Names shown in the type menu; a position in this list is what curTypeId stores.
     */
    private ArrayList<String> businessTypeList;
	private String[] dates;
	/**
	 * Filled only by refreshSpinnerView, in step with businessTypeList, so index i of each list
	 * describes the same type.
	 */
	private List<Integer> businessTypeIdList;
	PopupMenu menuType;//业务类型
	PopupMenu menuDate;//日期
	/**
	 * The adapter's getCount and getItem read the businessList field on every call, so a list that
	 * replaces businessList is seen on the next refresh.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	private List<ToolOrderBean> businessList;//业务查询列表类
	private boolean placeholderRows;//列表中是否还是占位行
    /**
     * Element count of the latest data array; the local count in onLoadMore shadows this field.
     */
    private int count;//page对应的res的长度
    private int curTypeDateId;
    /**
     * Sent as typeId in each page request and set from the menu position, so 0 means the first
     * entry in the type menu.
     */
    private int curTypeId;
	/**
	 * Rows asked for per page, sent as count; it is also the divisor that onLoadMore uses to work
	 * out the next page number.
	 */
	private static final int PAGE_COUNT = 2;
	private int selectItemType = 0;//当前选择的状态类型
    private int selectItemDate = 0;//当前选择的时间类型

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}
	@Override
	public void initWidget() {
		super.initWidget();
		//时间列表
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
		menuDate = new PopupMenu(aty,width/2);
		menuDate.addItems(dates);
		//业务类型列表
		menuType = new PopupMenu(aty);
		menuType.addItems(businessTypeList);
		//初始化选中的类型
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a type only updates the label and curTypeId; no request is sent until
				// the next refresh or load-more.
				PopupMenu.setTextShow(aty,tvType,businessTypeList.get(position));
				selectItemType = position;
				curTypeId = position;
				menuType.setSelectorItem(position);
				// Turns the arrow from 180 back to 0 degrees, undoing the turn that widgetClick
				// applied when it opened the menu.
				PopupMenu.dropRotation(ivType, 180, 0);
				menuType.dismiss();
			}
		});
		//日期下拉列表
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The date choice changes only the label and the highlight; getBusinessDatas sends
				// no date parameter.
				tvDate.setText(dates[position]);
				selectItemDate = position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180, 0);
				menuDate.dismiss();
			}
		});
		// A menu can also close without a pick, for example by a tap outside it, so the arrow is
		// reset here as well.
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivType, 180, 0);
			}
		});
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180, 0);
			}
		});

		//初始化ListView视图
		listView.setAdapter(adapter);
        listView.getHeadView().setBackgroundResource(R.drawable.bg);
		//设置是否支持加载更多的选项，true为支持，false为不支持
		listView.setPullLoadEnable(true);
		//为listview上对应的事件监听，实现加载更多的效果
		listView.setOnRefreshListener(new HSRefreshListener() {
			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				// Clearing the list and dropping placeholderRows means the page 1 result replaces
				// both the seeded rows and any rows loaded earlier.
				businessList.clear();
				placeholderRows = false;
				// Reloads the list from the first page.
				getBusinessDatas(1,curTypeId);
				// Stops the list's own indicator; the request callback calls adapter.refresh again
				// once it has appended rows.
				listView.stopRefreshData();
				adapter.refresh();
			}
			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				// Drop the seeded rows first, so the page number below is computed from real rows
				// only.
				if(placeholderRows){
					businessList.clear();
					placeholderRows = false;
				}
				int count = adapter.getCount();
				// Next page from the rows already held: 4 rows give ceil(4/2)+1 = 3, and 5 rows
				// after a short page give ceil(2.5)+1 = 4. The cast to double keeps the fraction
				// so that ceil can round it up.
				int page = (int) Math.ceil(count/(double)PAGE_COUNT) + 1;
				getBusinessDatas(page,curTypeId);
				listView.stopRefreshData();
				adapter.refresh();
			}
		});
		titleBar.setTitleText(getResources().getString(R.string.point_detail_query));
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}
	@Override
	protected void initData() {
		super.initData();
		businessTypeList = new ArrayList<String>();
		businessList=new ArrayList<ToolOrderBean>();
        // These three names fill the type menu, so menu position 0 maps to curTypeId 0.
        businessTypeList.add("全部");
        businessTypeList.add("积分转现");
        businessTypeList.add("积分投资");
        // Ten empty beans give the list rows before any request. The first pull drops them, so
        // the first load-more asks for page 1.
        for(int i=0;i<10;i++){
        	ToolOrderBean bs = new ToolOrderBean();
        	businessList.add(bs);
        }
        placeholderRows = true;
        adapter.refresh();
	}
    //ListView适配器
	private class ListviewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return businessList.size();
		}
		/**
		 * Sends both notifyDataSetChanged and notifyDataSetInvalidated, so the list redraws after
		 * businessList changes.
		 */
		public void refresh(){
			notifyDataSetChanged();
			notifyDataSetInvalidated();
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
			ViewHolder holder;
			// The table and its five label rows are built only for a new view; a recycled view
			// takes its table from the holder.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				ToolOrderBean bean = businessList.get(position);
				holder.hsTableView.addTableItem(0,R.color.content_font_color, -1, "","");
				holder.hsTableView.addTableItem(1,-1, -1, getResources().getString(R.string.serial_number_of_business),"");
				holder.hsTableView.addTableItem(2,-1, -1, getResources().getString(R.string.business_type),"");
				holder.hsTableView.addTableItem(3,-1, R.color.red2, getResources().getString(R.string.points),"");
				holder.hsTableView.addTableItem(4,-1, -1, getResources().getString(R.string.remainder_sum),"");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				// Sizes are set after commit by column id and row index: row 0 gets the title and
				// date sizes, and row 3 (points) gets the title size on the right.
				holder.hsTableView.setTextSize(R.id.tv_left,0,getResources().getDimension(R.dimen.hstable_title_font));
				holder.hsTableView.setTextSize(R.id.tv_right,0,getResources().getDimension(R.dimen.hstable_date_font));
				holder.hsTableView.setTextSize(R.id.tv_right,3,getResources().getDimension(R.dimen.hstable_title_font));
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// A new listener is set on every bind; every row opens the same detail screen, with no
			// extras.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty,SerPointAccountQueryDetailActivity.class);
					startActivity(intent);
				}
			});
			return v;
		}
	}

	/**
	 * Kept in the row view's tag, so that a recycled view reuses its table.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}
	//从接口加载业务列表数据
	private void getBusinessDatas() {
		IBusinessService businessService = new BusinessService(); 
		HSHud.showLoadingMessage(aty, "", true);
		businessList=new ArrayList<ToolOrderBean>();
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS),
				this, new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							JSONArray jsa = jsonObject.getJSONArray("data");
							count = jsa.length();
							for(int i = 0;i<count;i++){
								ToolOrderBean bs = new ToolOrderBean();
								JSONObject jo=jsa.getJSONObject(i);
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

	//从接口加载业务列表数据
	private void getBusinessDatas(int page, int typeId) {

		IBusinessService businessService = new BusinessService(); 
		HSHud.showLoadingMessage(aty, "", true);
		// Creates businessList only if it is missing; otherwise the results are appended to the
		// current list.
		if(businessList == null){
			businessList = new ArrayList<ToolOrderBean>();
		}
		// Results collect in tempList and are appended only after the whole array is read, so a
		// JSONException part way through leaves businessList unchanged.
		final List<ToolOrderBean> tempList = new ArrayList<ToolOrderBean>();
		StringParams params = new StringParams();
		params.put("page", String.valueOf(page));
		params.put("typeId", String.valueOf(typeId));
		params.put("count", String.valueOf(PAGE_COUNT));
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS),
				this, new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							JSONArray jsa = jsonObject.getJSONArray("data");
							count = jsa.length();
							for(int i = 0;i<count;i++){
								ToolOrderBean bs = new ToolOrderBean();
								JSONObject jo=jsa.getJSONObject(i);
								tempList.add(bs);
							}
							// With PAGE_COUNT 2, arrays of 0, 1 or 2 elements are appended, while
							// an array of 3 or more adds nothing.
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
				}, params);
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The layout and its arrow each open the same menu, and the arrow turns from 0 to 180
		// degrees while the menu is shown.
		switch(v.getId()){
			case R.id.ll_type:
			case R.id.iv_dropdown_type:
				menuType.showAsDropDown(llType);
				PopupMenu.dropRotation(ivType, 0, 180);
				break;
			case R.id.ll_date:
			case R.id.iv_dropdown_date:
				menuDate.showAsDropDown(llDate);
				PopupMenu.dropRotation(ivDate, 0, 180);
				break;
		}
	}

	//请求服务器获取业务类型
	private void getBusinessType()
	{
		businessTypeList = new ArrayList<String>();
		businessTypeIdList = new ArrayList<Integer>();
		IBusinessService businessService = new CacheBusinessService();
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE),
				this, new ServiceCallback() {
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
	 * 刷新下拉框
	 */
	private void refreshSpinnerView(String json)
	{
		JSONObject jsonObject  = JSONUtil.getJsonObject(json);
		try {
			JSONArray jo = jsonObject.getJSONArray("data");
			int len = jo.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = jo.getJSONObject(i);
				String content = object.getString("name");
				int id = object.getInt("id");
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
