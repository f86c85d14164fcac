/*
 * Shows a paged list of hsb-to-cash transactions with a type dropdown, a date dropdown,
 * pull-to-refresh and load-more. initData creates the fixed type labels and ten empty placeholder
 * beans. initWidget builds both popup menus from those labels and wires the refresh listeners,
 * which call getBusinessDatas(page, curTypeId) to post a paged request and append parsed rows. The
 * adapter reads the businessList field directly, so every path that changes the list then calls
 * adapter.refresh(). Tapping any row opens the detail screen.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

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
 * @module 互生币账户-转现金账户交易查询列表页
 */
@SuppressWarnings("deprecation")
public class SerHSBCashAccountQueryActivity extends BaseActivity{
	
	/**
	 * Rows the adapter draws. getBusinessDatas() reassigns this list and the refresh listeners
	 * clear it, and the adapter uses whatever list the field holds at draw time.
	 */
	private List<ToolOrderBean> businessList; 
	@BindView(id = R.id.title_bar) 
	private TitleBar titleBar;
	@BindView(id = R.id.lv_hsxt_business_query) 
	private HSListView listView;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType; //类型
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate; //日期
	@BindView(id = R.id.ll_type, click = true)
	private LinearLayout llType; //类型布局
	@BindView(id = R.id.ll_date, click = true)
	private LinearLayout llDate; //日期布局
	@BindView(id = R.id.iv_dropdown_type, click = true)
	private ImageView ivType;// 类型下拉图标 
	@BindView(id = R.id.iv_dropdown_date, click = true)
	private ImageView ivDate;// 日期下拉图标 
	/**
	 * Labels for the type menu. The position in this list is the value sent as typeId, so the
	 * order set in initData fixes the ids.
	 */
	private ArrayList<String> businessTypeList;
	private List<Integer> businessTypeIdList;
	/**
	 * Size of the data array in the latest parsed response; both request callbacks write it.
	 */
	private int count; //每页加载的记录条数
	private int curTypeId;
	private int curTypeDateId;
	final ListviewAdapter adapter = new ListviewAdapter();
	//每页加载记录条数
	private static final int PAGE_COUNT = 2;
	/**
	 * True only while the ten empty beans from initData fill the list. The first refresh or
	 * load-more clears them before it requests data.
	 */
	private boolean placeholderRows;//列表中是否还是占位行
	// 产生的日期下拉菜单
    PopupMenu menuDate;
    // 产生的类型下拉菜单
    PopupMenu menuType;
    // 日期
    private String[] dates;
    //选择的类型position
    private int selectItemType = 0;
    //选择的日期position
    private int selectItemDate = 0;
    
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		
		//日期下拉菜单
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
		
		// The date menu is half of the inherited width value; the type menu uses PopupMenu's
		// default size.
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		// businessTypeList is created in initData, and this line depends on it already being
		// non-null.
		menuType.addItems(businessTypeList);
		// Both menus start by highlighting position 0, which matches the zero defaults of the
		// selection fields.
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);
		
        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // businessTypeIdList is never filled, so the position is the type id that later
                // page requests send.
                PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
                selectItemType = position;
                curTypeId = position;
                menuType.setSelectorItem(position);
                PopupMenu.dropRotation(ivType, 180f, 0f);
                menuType.dismiss();
            }
        });
        
        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvDate.setText(dates[position]);
                // The date position only drives the menu highlight; no request reads it.
                selectItemDate = position;
                menuDate.setSelectorItem(position);
                PopupMenu.dropRotation(ivDate, 180f, 0f);
                menuDate.dismiss();
            }
        });
        
        // Turns the arrow back whenever the popup closes, which also covers closing it by touching
        // outside.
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
        
        
        //初始化ListView
        listView.setAdapter(adapter); 
        //定义头部颜色，在下拉是出现
        listView.getHeadView().setBackgroundResource(R.drawable.bg);
        // 设置上拉刷新
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				// A pull-down discards every row, placeholders included, and restarts at page 1
				// with the current type filter.
				businessList.clear();
				placeholderRows = false;
				//请求到数据
				getBusinessDatas(1, curTypeId);
				//停止刷新
				listView.stopRefreshData();
				// Redraws right after the clear; the success callback redraws again once it has
				// appended rows.
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				// The placeholders must go before counting, or the ten empty rows would give
				// ceil(10/2)+1 = page 6 for the first request.
				if(placeholderRows) {
					businessList.clear();
					placeholderRows = false;
				}
				// This local count shadows the count field that the callbacks set.
				int count = adapter.getCount();
				//请求到数据
				int page = (int)Math.ceil(count / (double) PAGE_COUNT) + 1;
				getBusinessDatas(page, curTypeId);
				//停止导入数据
				listView.stopRefreshData();
				adapter.refresh();
			}
		});
        
		titleBar.setTitleText(getResources().getString(R.string.to_cash_account_detail_query));
		
	}
	
	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}
	
	@Override
	protected void initData() {
		super.initData();
		businessTypeList = new ArrayList<String>();
		// Ten empty beans fill the list before any request; the first pull drops them, so the
		// first page number computed is 1.
		businessList = new ArrayList<ToolOrderBean>();
		businessTypeList.add("全部");
		businessTypeList.add("互生币转现");
		businessTypeList.add("互生币转消费");
		for(int i = 0; i < 10; i++) {
			ToolOrderBean bs = new ToolOrderBean();
			businessList.add(bs);
		}
		placeholderRows = true;
		adapter.refresh();
	}

	
	
	/**
	 * @Description:第一次进入页面 
	 */
	private void getBusinessDatas() {
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// Replaces the list object instead of clearing it; because the adapter reads the field, it
		// then draws the new list.
		businessList = new ArrayList<ToolOrderBean>();
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), this,
				new ServiceCallback() {

					@Override
					public void onSuccessJson(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);

						try {
							JSONArray jsa = jsonObject.getJSONArray("data");
							count = jsa.length();
							for (int i = 0; i < count; i++) {
								ToolOrderBean bs = new ToolOrderBean();
								// Reading each element as an object throws JSONException for a
								// non-object element, but the bean added stays empty because no
								// field is copied into it.
								jsa.getJSONObject(i);
								businessList.add(bs);
							}
							adapter.refresh();
							HSHud.dismiss();

						} catch (JSONException e) {
							// Rows added before a failing element stay in the list.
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
	 * @Description:刷新后加载API数据
	 * @param page ：页码
	 * @param typeId ： 类型id 
	 *
	 */
	private void getBusinessDatas(int page,int typeId) {
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// Guards against a call made before initData has created the list.
		if(businessList == null) {
			businessList = new ArrayList<ToolOrderBean>();
		}
		// Parsed rows are collected here first, so a JSONException partway through leaves
		// businessList unchanged.
		final List<ToolOrderBean> tempList = new ArrayList<ToolOrderBean>();
		StringParams params = new StringParams();
		params.put("page", String.valueOf(page));
		params.put("typeId", String.valueOf(typeId));
		params.put("count", String.valueOf(PAGE_COUNT));
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS),
				this, 
				new ServiceCallback() {

					@Override
					public void onSuccessJson(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);

						try {
							JSONArray jsa = jsonObject.getJSONArray("data");
							count = jsa.length();
							for (int i = 0; i < count; i++) {
								ToolOrderBean bs = new ToolOrderBean();
								jsa.getJSONObject(i);
								tempList.add(bs);
							}
							// Rows are appended only when the response holds at most PAGE_COUNT
							// items; a longer array is parsed and counted but not added.
							if(count < PAGE_COUNT) {
								businessList.addAll(tempList);
							} else if (count == PAGE_COUNT) {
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
	
	/**
	 * Adapter over the activity's businessList field. It holds no copy, so list changes appear
	 * only after refresh.
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();
		}
		
		/**
		 * notifyDataSetChanged asks the list to redraw; notifyDataSetInvalidated then marks the
		 * data invalid so the list rebuilds its views.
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
			
			// The table is built only when a view is inflated. Every row shows the same fixed
			// labels with empty values, so a recycled view is returned without rebinding, and the
			// bean read below is not bound to it.
			if (v == null) {
				ViewHolder holder = new ViewHolder();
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
				
				// Text sizes are set after commit: row 0's left and right text, and row 3's right
				// text (the amount, shown in red).
				holder.hsTableView.setTextSize(R.id.tv_left, 0, getResources().getDimension(R.dimen.hstable_title_font));
				holder.hsTableView.setTextSize(R.id.tv_right, 0, getResources().getDimension(R.dimen.hstable_date_font));
				holder.hsTableView.setTextSize(R.id.tv_right, 3, getResources().getDimension(R.dimen.hstable_title_font));

				v.setTag(holder);
			} else {
				ViewHolder tag = (ViewHolder) v.getTag();
			}
			
			// The listener is set on every call, recycled views included, and opens the detail
			// screen without extras.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showActivity(aty, SerHSBCashAccountQueryDetailActivity.class);
				}
			});

			return v;
		}

	}
	
	/**
	 * Stored as the row view's tag so that a recycled view keeps its table.
	 */
	static class ViewHolder{
		HSTableView hsTableView;
	}
	
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Tapping the label area or its arrow opens the same menu and turns the arrow to 180
		// degrees; a selection or dismissal turns it back.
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
        default:
            break;
		}
	}
	
	
	/**
	 * @Description:获取类型ID
	 * @return void
	 */
	private void getBusinessType() {
		// Replaces both lists, then fills them from the type response through refreshSpinnerView.
		businessTypeList = new ArrayList<String>();
		businessTypeIdList = new ArrayList<Integer>();
		IBusinessService businessService = new CacheBusinessService();
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE), this, 
				new ServiceCallback() {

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
	 * @Description:  加载数据后设置下拉框
	 * @param json
	 */
	private void refreshSpinnerView(String json) {
		JSONObject jsonObject = JSONUtil.getJsonObject(json);
		
		try {
			JSONArray jo = jsonObject.getJSONArray("data");

			int len = jo.length();
			//遍历所有类型
			for (int i = 0; i < len; i++) {
				// A missing name or id key throws JSONException, and entries already added stay in
				// the lists.
				JSONObject object = jo.getJSONObject(i);
				String content = object.getString("name");
				int id = object.getInt("id");

				//将类型与Id保存到集合中
				businessTypeList.add(content);
				// Names and ids are appended in step, so index i in one list matches index i in
				// the other.
				businessTypeIdList.add(id);

			}
			//给下拉框添加内容
			menuType.addItems(businessTypeList);
			HSHud.dismiss();
		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(aty, "加载数据失败");	
		}
	}
	
}
