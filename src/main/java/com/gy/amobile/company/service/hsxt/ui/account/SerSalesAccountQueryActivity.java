/*
 * Shows an income-account query screen: a list of ToolOrderBean rows filled by paged posts to the
 * business-query endpoint, with two popup menus for choosing a business type and a date range.
 * initData seeds ten empty rows and sets placeholderRows, and the first pull-down refresh or
 * load-more throws them away. After that, getBusinessDatas(page, typeId) appends each response to
 * businessList and calls adapter.refresh(). businessList is shared by the loaders, the refresh
 * listener and ListviewAdapter, which reads it for its count and items. The type menu's position
 * is kept in curTypeId and sent as typeId by later loads; the date menu only changes its label and
 * highlight.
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
 * 功能:服务公司结算账户收入账户查询界面
 */

public class SerSalesAccountQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.iv_dropdown_type,click = true)
	private ImageView ivType;
	@BindView(id = R.id.iv_dropdown_date,click = true)
	private ImageView ivDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(id = R.id.lv_hsxt_business_query)
	private HSListView listView;
	@BindView(id = R.id.ll_date,click = true)
	private LinearLayout llDate;
	@BindView(id = R.id.ll_type,click = true)
	private LinearLayout llType;
	/**
	 * count holds the item count of the latest response; curTypeId is the type-menu position sent
	 * as typeId.
	 */
	private int count,curTypeId,curTypeDateId;
	private List<ToolOrderBean> businessList;
	private boolean placeholderRows; //列表中是否仍是占位条目
	private ArrayList<String> businessTypeList;
	private List<Integer> businessTypeIdList;
	/**
	 * Rows asked for per page, and the divisor that turns the shown row count into the next page
	 * number.
	 */
	private static final int PAGE_COUNT = 2;
	/**
	 * Menu positions to highlight; both start on the first entry.
	 */
	private int selectItemType=0;
	private int selectItemDate = 0;
	private String[] dates;
	PopupMenu menuDate,menuType;
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	/**
	 * Needs businessTypeList and businessList to be non-null, as initData creates them: the type
	 * menu is filled from the first, and the adapter attached here reads the second.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		dates=getResources().getStringArray(R.array.hsxt_qkey_date);
		// The date menu gets half of width; the type menu keeps the PopupMenu default size.
		menuDate = new PopupMenu(aty, width/2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		menuType.addItems(businessTypeList);		
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PopupMenu.setTextShow(aty, tvType, businessTypeList
						.get(position));
				// Choosing a type does not reload by itself; the new curTypeId only takes effect
				// on the next refresh or load-more.
				selectItemType = position;
				curTypeId = position;
				menuType.setSelectorItem(position);
				// Turns the arrow back from 180 to 0, undoing the rotation widgetClick applies
				// when the menu opens.
				PopupMenu.dropRotation(ivType, 180, 0);
				menuType.dismiss();
			}
		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The date choice changes only the label and highlight; no request parameter is
				// built from it.
				tvDate.setText(dates[position]);
				selectItemDate = position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180, 0);
				menuDate.dismiss();
			}
		});
		// Also resets the arrow when the menu closes by a touch outside, not only by an item
		// click.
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
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {
			
			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				// A pull-down reloads from the first page, replacing the rows already shown
				// (placeholders included).
				placeholderRows = false;
				businessList.clear();
				// Reloads page 1 with the current type.
				getBusinessDatas(1,curTypeId);			
				// The indicator is stopped here rather than in the response callback, which
				// refreshes the adapter again once rows arrive.
				listView.stopRefreshData();
				adapter.refresh();
			}
			
			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				// The first load-more also drops the ten placeholders, so they don't count toward
				// the page number.
				if (placeholderRows) {
					placeholderRows = false;
					businessList.clear();
				}
				int count = adapter.getCount();
				// Next page from rows shown: 4 rows gives ceil(4/2.0)+1 = 3, 3 rows gives
				// ceil(1.5)+1 = 3, 0 rows gives 1.
				int page = (int)Math.ceil(count/(double)PAGE_COUNT)+1;
				getBusinessDatas(page,curTypeId);			
				listView.stopRefreshData();
				adapter.refresh();
			}
		});
		titleBar.setTitleText(getResources().getString(R.string.hsb_income_account_query));
	
	}
    
    @Override
    protected void initDataFromThread() {
        super.initDataFromThread();        
    }
    
    @Override
    protected void initData() {
        super.initData();        
        businessTypeList = new ArrayList<String>();
        businessList = new ArrayList<ToolOrderBean>();
        // The type menu starts with these two fixed labels, so curTypeId is 0 or 1 unless more
        // types are added.
        businessTypeList.add("全部");
        businessTypeList.add("收入");
        //测试数据
        for(int i=0;i<10;i++){
        	ToolOrderBean bs = new ToolOrderBean();
        	businessList.add(bs);
        } 
        // Marks the ten empty beans as placeholders for the first refresh or load-more to clear.
        placeholderRows = true;
        adapter.refresh();
    }
    
    /**
	  * 功能:获取服务公司结算账户收益信息
	  */
    private void getBusinessDatas(){
    	IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// businessList is swapped for a new empty list before the post, and each element of data
		// then adds one empty bean.
		businessList = new ArrayList<ToolOrderBean>();
		businessService.postBusinessData(PersonHsxtConfig
				.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), this,
				new ServiceCallback() {
					
					@Override
					public void onSuccessJson(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							JSONArray jsa = jsonObject.getJSONArray("data");
							count = jsa.length();
							for(int i=0;i<count;i++){
								ToolOrderBean bs = new ToolOrderBean();
								JSONObject jsob = jsa.getJSONObject(i);
								//TODO 需要封装 参照收入账户查询详情页
								businessList.add(bs);
							}
							adapter.refresh();
							HSHud.dismiss();
						} catch (JSONException ee) {
							HSLoger.debug(ee.getMessage());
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
	  * 功能:分页获取收益数据
	  * @param page 当前页码
	  * @param typeId 业务类型id
	  */
    private void getBusinessDatas(int page,int typeId){
    	IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// Creates the list only when it is absent, so each page is appended to the rows already
		// shown.
		if(businessList==null){
        	businessList = new ArrayList<ToolOrderBean>();
        }
		// Parsed rows are gathered here first, so a JSONException partway through the array leaves
		// businessList unchanged.
		final List<ToolOrderBean> tempList = new ArrayList<ToolOrderBean>();
		StringParams params = new StringParams();
		params.put("page", String.valueOf(page));
		params.put("typeId", String.valueOf(typeId));
		// Asks the server for PAGE_COUNT (2) items per page.
		params.put("count", String.valueOf(PAGE_COUNT));
		businessService.postBusinessData(PersonHsxtConfig
				.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), this,
				new ServiceCallback() {

					@Override
					public void onSuccessJson(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							JSONArray jsa = jsonObject.getJSONArray("data");
							count = jsa.length();
							for (int i = 0; i < count; i++) {
								ToolOrderBean bs = new ToolOrderBean();
								JSONObject jsob = jsa.getJSONObject(i);
								//TODO 需要封装 参照收入账户查询详情页
								tempList.add(bs);
							}
							// Responses with 0 to PAGE_COUNT items are appended whole; a response
							// with more than PAGE_COUNT items adds nothing.
							if(count<PAGE_COUNT){
								businessList.addAll(tempList);
							}else if(count==PAGE_COUNT){
								businessList.addAll(tempList);
							}
							adapter.refresh();
							HSHud.dismiss();
						} catch (JSONException ee) {
							HSLoger.debug(ee.getMessage());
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
     * getCount and getItem read the businessList field on each call, so a list reassigned by a
     * loader is picked up on the next refresh.
     */
    private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return businessList.size();
		}
		public void refresh() {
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

		/**
		 * The table is built only for a new view, with empty values in every cell; a recycled view
		 * is returned as it is, so each row shows only the labels.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			if (v == null) {
				ViewHolder holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem,null);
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
				// Row 3's right text (the amount, in red2) uses the title font size instead of the
				// date size.
				holder.hsTableView.setTextSize(R.id.tv_right, 3, getResources().getDimension(R.dimen.hstable_title_font));
				v.setTag(holder);
			} else {
				ViewHolder tag = (ViewHolder) v.getTag();			
			}
			// Set on every bind; each row opens SerHSBCashAccountQueryDetailActivity with no
			// extras.
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//跳转到服务公司结算账户收入账户（人民币）详情界面
					Intent intent = new Intent(aty,SerHSBCashAccountQueryDetailActivity.class);
					startActivity(intent);
				}
			});
			return v;
		}

	}
	
	/**
	 * Holds a row's table view and is stored as the row view's tag.
	 */
	static class ViewHolder{
		HSTableView hsTableView;
	}
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){
        // The label row and the arrow icon open the same menu, and the arrow turns from 0 to 180
        // while it is open.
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
    /**
	  * 功能:获取业务类型集合信息
	  */
	private void getBusinessType() {
		businessTypeList = new ArrayList<String>();
		businessTypeIdList = new ArrayList<Integer>();

		IBusinessService businessService = new CacheBusinessService();
		businessService.postBusinessData(
				PersonHsxtConfig
						.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE),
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
	  * 功能:刷新业务类型控件
	  * @param json 返回结果
	  */
	private void refreshSpinnerView(String json) {
		JSONObject jsonObject = JSONUtil.getJsonObject(json);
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
			// Passes the whole list, including any entries already in it.
			menuType.addItems(businessTypeList);
			HSHud.dismiss();

		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(aty, "加载数据失败");
		}
	}
	
	/**
	 * Created when the object is constructed, so it exists before initData calls
	 * adapter.refresh().
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
}
