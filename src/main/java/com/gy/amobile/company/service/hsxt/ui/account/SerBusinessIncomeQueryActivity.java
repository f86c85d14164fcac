/*
 * Shows a paged list of business income records with two drop-down filters, one for business type
 * and one for date. initData builds the type names and ten empty placeholder rows. initWidget uses
 * that list, so initData must run first; it wires both popup menus and the pull-to-refresh list.
 * Refresh and load-more call the paged getBusinessDatas, which posts page, typeId and PAGE_COUNT
 * and appends one ToolOrderBean per element of the response's "data" array to businessList, which
 * the adapter reads. The type index kept in curTypeId is shared by the type menu and those
 * requests, so a new choice takes effect on the next refresh or load-more.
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
 * <p>
 * Description:业务收入查询界面
 * </p>
 */
public class SerBusinessIncomeQueryActivity extends BaseActivity
{
    @BindView(id = R.id.lv_hsxt_business_query, click = false)
    private HSListView listView;

    @BindView(id = R.id.tv_hsxt_business_qkey_date)
    private TextView tvDate;
    @BindView(id = R.id.tv_hsxt_business_qkey_type)
    private TextView tvType;
    
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    
    /**
     * Rows requested per page. onLoadMore derives the page number from it, so changing it changes
     * which page each scroll asks for.
     */
    private static final int PAGE_COUNT = 2;

    /**
     * Type names in menu order. A name's index is what gets sent as typeId when it is chosen.
     */
    private ArrayList<String> businessTypeList;
    private List<Integer> businessTypeIdList;
    
    /**
     * Backing rows for the adapter. getCount and getItem read it directly, so every change needs a
     * following adapter.refresh to be redrawn.
     */
    private List<ToolOrderBean> businessList;
    private boolean placeholderRows; // 列表中是否仍是占位条目
    final ListviewAdapter adapter = new ListviewAdapter();
    
    @BindView(id = R.id.ll_type,click = true)
    private LinearLayout llType;
    @BindView(id = R.id.ll_date,click = true)
    private LinearLayout llDate;
    @BindView(id = R.id.iv_dropdown_type,click = true)
    private ImageView ivType;
    @BindView(id = R.id.iv_dropdown_date,click = true)
    private ImageView ivDate;
    
    /**
     * Overwritten with the length of each response's "data" array.
     */
    private int count;
    /** 交易类型 */
    private int curTypeId;
    /** 交易（筛选）日期 */
    private int curTypeDateId;
    
    PopupMenu menuType;
    PopupMenu menuDate;
    
    /**
     * Menu positions, kept so each popup highlights the current choice. Both start at the first
     * entry.
     */
    private int selectItemType = 0;
    private int selectItemDate = 0;
    /**
     * Date labels loaded from a string array resource in initWidget. A position reported by the
     * date menu indexes this array.
     */
    private String[] dates;
   
    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_business_query);
    }

    @Override
    protected void initDataFromThread()
    {
	super.initDataFromThread();
    }

    @Override
    protected void initData()
    {
	super.initData();
	businessTypeList = new ArrayList<String>();	
	businessList = new ArrayList<ToolOrderBean>();	
		
	// The names are added in a fixed order, so "全部" is position 0 and becomes typeId 0 when
	// chosen.
	businessTypeList.add("全部");
	businessTypeList.add("现金转账");
	businessTypeList.add("现金充预付积分");
	businessTypeList.add("现金缴年费");
		
	// Ten empty rows fill the list before any request; the first pull or load-more drops them, so
	// it asks for page 1.
	int length = 10;
	for (int i = 0; i < length; i++)
	{ 
	ToolOrderBean bs = new ToolOrderBean();
	
	    businessList.add(bs);
	}
	// Set so that the first load-more clears these rows before it computes its page.
	placeholderRows = true;
        adapter.refresh();
    }
	
    @Override
    public void initWidget(){
        super.initWidget();
        dates = getResources().getStringArray(R.array.hsxt_qkey_date);
        
        // The date menu is built with half of width, while the type menu uses PopupMenu's own
        // default width.
        menuDate = new PopupMenu(aty,width/2);
        menuDate.addItems(dates);
        menuType = new PopupMenu(aty);
        // businessTypeList is created in initData, so this line depends on initData having run
        // first.
        menuType.addItems(businessTypeList);
        menuType.setSelectorItem(selectItemType);
        menuDate.setSelectorItem(selectItemDate);
        menuType.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
        	    int position, long id) {
        	PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
        	selectItemType = position;
        	// Only the index is stored and no request is sent here, so the list keeps its rows
        	// until the user pulls down or loads more.
        	curTypeId = position;
        	menuType.setSelectorItem(position);
        	// Turns the arrow back from 180 to 0 degrees, undoing the rotation that widgetClick
        	// applied when the menu opened.
        	PopupMenu.dropRotation(ivType, 180f, 0);
        	menuType.dismiss();
            }
        });
        menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
        	    int position, long id) {
        	// The label is taken from dates at the same position the menu reports.
        	tvDate.setText(dates[position]);
        	selectItemDate = position;
        	menuDate.setSelectorItem(position);
        	PopupMenu.dropRotation(ivDate, 180f, 0);
        	menuDate.dismiss();
            }
        });
        // Closing the menu without picking an item also resets the arrow, so it does not stay
        // turned after the menu closes.
        menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
        	@Override
        	public void onDismiss() {
        	    PopupMenu.dropRotation(ivType, 180f, 0);
        	}
            });
        menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
        	@Override
        	public void onDismiss() {
        	    PopupMenu.dropRotation(ivDate, 180f, 0);
        	}
            });

        listView.setAdapter(adapter);
        //设置列表头部背景
        listView.getHeadView().setBackgroundResource(R.drawable.bg);
        // Enables the footer load-more, so onLoadMore fires at the end of the list.
        listView.setPullLoadEnable(true);
        listView.setOnRefreshListener(new HSRefreshListener(){
            @Override
            public void onRefresh() {
        	System.out.println("onRefresh");
        	// Drops the rows shown, placeholders included, and reloads from the first page.
        	placeholderRows = false;
        	businessList.clear();
        	getBusinessDatas(1, curTypeId);
        	// The refresh indicator is stopped and the emptied list is redrawn right after the
        	// request is posted. The success callback redraws again once it appends rows.
        	listView.stopRefreshData();
        	adapter.refresh();
            }

            @Override
            public void onLoadMore() {
        	System.out.println("onLoadMore");
        	// The placeholders must be removed before the page is derived. Otherwise their ten
        	// rows would count as loaded data and the first request would ask for page 6, since
        	// ceil(10/2)+1 = 6.
        	if (placeholderRows) {
        	    placeholderRows = false;
        	    businessList.clear();
        	}
        	// With 4 real rows loaded, ceil(4/2)+1 = 3. With 3 rows, ceil(1.5)+1 = 3 as well.
        	int count = adapter.getCount();
        	// 当前应该显示的页码
        	int page = (int) Math.ceil(count * 1.0 / PAGE_COUNT) + 1;
        	getBusinessDatas(page, curTypeId);
        	listView.stopRefreshData();
        	adapter.refresh();
            }
        });
        titleBar.setTitleText(getResources().getString(R.string.business_income_query));
    }

	/**
	 * Adapter over businessList. Positions map one-to-one to list indexes, and getItemId returns
	 * the position itself.
	 */
	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return businessList.size();
		}

		/**
		 * Sends both notifications on every change, so the list rebinds its rows and is also told
		 * its current data is invalid.
		 */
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
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated and its table is built only when there is no view to recycle. A
			// recycled view keeps the table already built for it.
			if (v == null) {
			    holder = new ViewHolder();
			    v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
			    holder.hsTableView = (HSTableView) v
				    .findViewById(R.id.hsTableView);
			    holder.tvDetails = (TextView) v.findViewById(R.id.tv_details);
			    
			    ToolOrderBean bean = businessList.get(position);
	            // Table rows 0 to 4 are added with empty values, and rows 1 to 4 are labeled from
	            // string resources; row 3 also gets R.color.red2. The setTextSize calls below
	            // address rows by these same indexes.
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
			// Runs for both new and recycled rows, so the details text is hidden on every row that
			// is bound.
			holder.tvDetails.setVisibility(View.GONE);
			return v;
		}
	}
	/**
	 * Stored as the row view's tag, so a recycled row reuses its looked-up views instead of
	 * calling findViewById again.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
		private TextView tvDetails;
	}
	
	/**
	 * 加载业务数据
	 */
	private void getBusinessDatas(){
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		businessList = new ArrayList<ToolOrderBean>();
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), aty, new ServiceCallback(){

			@Override
			public void onSuccessJson(String json) {
            	JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					JSONArray jsa = jsonObject.getJSONArray("data");
					count = jsa.length();
					for (int i = 0; i < count; i++) {
						ToolOrderBean bs = new ToolOrderBean();
						JSONObject jso = jsa.getJSONObject(i);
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
		},null);
	}
	
	/**
	 * 分页加载业务数据
	 * @param page
	 * @param typeId
	 */
	private void getBusinessDatas(final int page, int typeId){
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// businessList is created only when it is null. Rows already loaded therefore stay, and
		// each page is appended after them.
		if (businessList == null) {
			businessList = new ArrayList<ToolOrderBean>();
		}
		// Response rows collect here first and are then appended to businessList in one addAll.
		final List<ToolOrderBean> tempList = new ArrayList<ToolOrderBean>();
		StringParams params = new StringParams();
		params.put("page", String.valueOf(page));
		params.put("typeId", String.valueOf(typeId));
		// PAGE_COUNT is sent as the page size, matching the divisor that onLoadMore uses to derive
		// page.
		params.put("count", String.valueOf(PAGE_COUNT));
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), aty, new ServiceCallback(){

			@Override
			public void onSuccessJson(String json) {
            	JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					JSONArray jsa = jsonObject.getJSONArray("data");
					// The shared count field is overwritten with this response's length.
					count = jsa.length();
					for (int i = 0; i < count; i++) {
						ToolOrderBean bs = new ToolOrderBean();
						JSONObject jso = jsa.getJSONObject(i);
						
						tempList.add(bs);
					}

					if (count < PAGE_COUNT) {
						businessList.addAll(tempList);
					} else if (count == PAGE_COUNT) {
						businessList.addAll(tempList);
					}
					adapter.refresh();
					HSHud.dismiss();
				} catch (JSONException e) {
					// On a malformed response businessList keeps its rows, and the error message
					// is shown.
					HSLoger.debug(e.getMessage());
					HSHud.showErrorMessage(aty, "加载数据失败");
				}
			}

			@Override
			public void onFailure(String msg) {
				// A failed request leaves businessList unchanged.
				HSHud.showErrorMessage(aty, msg);
				HSHud.dismiss();
			}
		},params);
	}
	
	
	@Override
	public void widgetClick(View v)
	{
	    super.widgetClick(v);
	    // The container and its arrow open the same menu below the container and rotate the arrow
	    // from 0 to 180 degrees. The item-click and dismiss listeners turn it back.
	    switch (v.getId())
	    {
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
	
	private void getBusinessType(){
        businessTypeList = new ArrayList<String>();	
        businessTypeIdList = new ArrayList<Integer>();
        IBusinessService businessService = new CacheBusinessService();
        businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE), aty,new ServiceCallback(){
		@Override
		public void onSuccessJson(String json) {
			refreshSpinnerView(json);
		}
		@Override
		public void onFailure(String msg) {
			HSHud.showErrorMessage(aty, msg);
		}
		
		},null);
	}
	
	/**
	 * 刷新交易类型下拉列表
	 */
	private void refreshSpinnerView(String json){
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
			menuType.addItems(businessTypeList);
			HSHud.dismiss();
		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(aty, "加载数据失败");
		}
	}
}
