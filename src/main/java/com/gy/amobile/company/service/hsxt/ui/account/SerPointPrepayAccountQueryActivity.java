/*
 * Lists prepaid-point account records under a header of four totals, with popup menus for picking
 * a record type and a date range. initData seeds the shared businessList with ten empty
 * placeholder rows and fills businessTypeList, which initWidget hands to menuType, so initData has
 * to run before initWidget. Pull-down refresh and pull-up load-more call getBusinessDatas with a
 * page number and curTypeId. Its callback appends rows to businessList and refreshes
 * ListviewAdapter, which reads that field directly. Tapping any row opens
 * SerPointPrepayAccountDetailActivity.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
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

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SerPointPrepayAccountQueryActivity extends BaseActivity{

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	
	@BindView(id = R.id.lv_hsxt_business_query)
	private HSListView listView;
	
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	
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
	 * Reads the businessList field on every call, so clearing or replacing that list changes what
	 * is shown after the next refresh().
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	PopupMenu menuType;
	PopupMenu menuDate;
	
	
	/**
	 * Holds the position picked in menuType, not a value from businessTypeIdList, and is sent as
	 * typeId by the next refresh or load-more.
	 */
	private int curTypeId ;	//当前业务类型值
	private int curTypeDateId; // 当前业务类型下拉框值
	
	private List<ToolOrderBean> businessList; //适配器所需要的数据
	/**
	 * True only while businessList holds the ten empty rows from initData. The first refresh or
	 * load-more clears them, so server rows are not appended after the placeholders.
	 */
	private boolean placeholderRows; //列表中是否仍是占位条目
	private ArrayList<String> businessTypeList;		// 业务类型名
	/**
	 * Filled by refreshSpinnerView in step with businessTypeList, so index i of both lists
	 * describes the same type.
	 */
	private List<Integer> businessTypeIdList;		// Tab对应的id
	private String[] dates;
	/**
	 * Element count of the last parsed data array; both getBusinessDatas callbacks overwrite it.
	 */
	private int count;
	
	//查询日期及类型选择框选择到的位置
	private int selectItemType =0;
	private int selectItemDate =0;
	
	/**
	 * Sent as count on each page request. It is also the divisor in the onLoadMore page
	 * calculation and the largest response size that gets added to the list.
	 */
	private static final int PAGE_COUNT = 2; //每次从服务器加载的数据条数
	
	//头视图合计中显示的数值
	private int amount1 = 8662;
	private int amount2 = 8662;
	private int amount3 = 1100;
	private int amount4 = 1100;
	
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public void initWidget() {
		super.initWidget();
		// Index i of dates is item i of menuDate, which is what lets the date item-click handler
		// look the label up by position.
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
		menuDate = new PopupMenu(aty,width/2);
		menuDate.addItems(dates);
		
		menuType = new PopupMenu(aty);
		// businessTypeList must already exist here from initData; refreshSpinnerView later adds
		// server-supplied types to this same menu.
		menuType.addItems(businessTypeList);
		
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);
		
		//指定业务类型后popup控件选中事件
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
				// The highlight is kept for the next time the menu opens. The list is not reloaded
				// here; the new curTypeId only takes effect on the next refresh or load-more.
				selectItemType =position;
				curTypeId = position;
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180f, 0f);
				menuType.dismiss();
			}
		});

		// Forces exactly two decimals in the default locale, e.g. amount1 = 8662 is shown as
		// "8,662.00" under an English locale.
		NumberFormat nf = NumberFormat.getInstance(); 
		nf.setMinimumFractionDigits(2); 
		nf.setMaximumFractionDigits(2); 
		
		/*************************listview头视图************************/
		View view = LayoutInflater.from(aty).inflate(R.layout.hsxt_account_point_pay_account_head, null);
		HSTableView hsTableView = (HSTableView) view.findViewById(R.id.hs_tableview);
		listView.addHeaderView(view);
		hsTableView.addTableItem(0, "合计:", "", -1, false);
		hsTableView.addTableItem(1, "入账预付积分数",nf.format(amount1) , R.color.red2, true);
		hsTableView.addTableItem(2, "折合入账预付款金额:",nf.format(amount2) , R.color.red2, true);
		hsTableView.addTableItem(3, "扣除预付积分数:", nf.format(amount3), R.color.red2, true);
		hsTableView.addTableItem(4, "折合扣除预付款金额:", nf.format(amount4), R.color.red2, true);
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, 200);
		hsTableView.setTextColor(R.id.tv_left,R.color.content_font_color);
		hsTableView.setTextColor(R.id.tv_right,R.color.red2);
		
		//指定业务期间后popup控件选中事件
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The chosen date only changes the label and the highlight; no request parameter
				// is built from it.
				tvDate.setText(dates[position]);
				selectItemDate =position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180f, 0f);
				menuDate.dismiss();
				
				
			}
		});
		
		//菜单关闭事件
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivType, 180f, 0f);
			}
		});
		//菜单关闭事件
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180f, 0f);
			}
		});
		
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		listView.setPullLoadEnable(true);
		
		//上拉刷新和下啦加载监听
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				// A pull-down reloads from the first page, replacing the rows already shown
				// (placeholders included).
				placeholderRows = false;
				// Clearing before asking for page 1 makes the response replace the shown rows
				// instead of being appended after them.
				businessList.clear();
				getBusinessDatas(1, curTypeId);			// 获取流水详情（上拉刷新）
				listView.stopRefreshData();
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				// The placeholders must go before the count is taken, so that with only
				// placeholders the count is 0 and page 1 is requested.
				if (placeholderRows) {
					placeholderRows = false;
					businessList.clear();
				}
				int count = adapter.getCount();
				// Next page is the number of full or partial pages already shown plus one, e.g. 4
				// rows gives ceil(4/2)+1 = 3 and 5 rows gives ceil(2.5)+1 = 4.
				int countdiv = (int)Math.ceil(count / (double) PAGE_COUNT) + 1;
				getBusinessDatas(countdiv, curTypeId);				// 获取流水详情（上拉加载更多）
				listView.stopRefreshData();
				adapter.refresh();

			}
		});
		
		
		titleBar.setTitleText(getResources().getString(
				R.string.prepay_point_acc_detail_check)); // 设置头部显示内容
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
		businessTypeList.add("全部");
		businessTypeList.add("收入");
		businessTypeList.add("支出");
		for(int i=0; i<10; i++){
			ToolOrderBean bs = new ToolOrderBean();
			businessList.add(bs);
		}
		placeholderRows = true;
		adapter.refresh();
	}
	
	private void getBusinessDatas() {
		IBusinessService businessService = new BusinessService();

		HSHud.showLoadingMessage(aty, "", true);
		// Unlike the paged overload, this swaps in a new empty list before the request, so the
		// earlier rows disappear once the adapter refreshes, and no page, type or count parameters
		// are sent.
		businessList = new ArrayList<ToolOrderBean>();
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS),
				SerPointPrepayAccountQueryActivity.this, new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {

						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							JSONArray jsa = jsonObject.getJSONArray("data");// 获取data节点的数组
							count =  jsa.length();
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
	 * 查询业务详情
	 */
	private void getBusinessDatas(int page, int typeId){

		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// The existing list is kept, so paged results are appended to the rows already shown.
		if(businessList == null){
			businessList = new ArrayList<ToolOrderBean>();	
		}
		// The page's rows are collected here first and only copied into businessList after the
		// size check below.
		final List<ToolOrderBean> tempList = new ArrayList<ToolOrderBean>();
		
		StringParams params = new StringParams();
		params.put("page", String.valueOf(page));
		params.put("typeId",String.valueOf(typeId));
		params.put("count", String.valueOf(PAGE_COUNT));
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), SerPointPrepayAccountQueryActivity.this, 
				new ServiceCallback(){
			@Override
			public void onSuccessJson(String json) {

				JSONObject jsonObject;		
				jsonObject = JSONUtil.getJsonObject(json);
				try {
					JSONArray jsa = jsonObject.getJSONArray("data");
					count = jsa.length();
					for(int i=0;i<count;i++){
						ToolOrderBean bs = new ToolOrderBean();
						jsa.getJSONObject(i);
						tempList.add(bs);
					}
					// Both branches add the page, so a response with at most PAGE_COUNT elements
					// is appended, while one with more elements (e.g. 3) adds nothing but still
					// refreshes and dismisses the HUD.
					if(count <PAGE_COUNT ){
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
		// The container and its arrow both open the same menu and turn the arrow to 180 degrees;
		// the dismiss listeners turn it back to 0.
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
	 * 获取业务类型
	 * */
	private void getBusinessType() {
		
		// Both lists are replaced before the request, and refreshSpinnerView appends to these new
		// instances when the response arrives.
		businessTypeList = new ArrayList<String>();
		businessTypeIdList = new ArrayList<Integer>();

		// 获取网络数据,利用缓存service
		IBusinessService businessService = new CacheBusinessService();
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE),
				SerPointPrepayAccountQueryActivity.this, new ServiceCallback() {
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
	 * 刷新业务类型Tab及下所有下拉框值
	 * @param json
	 */
	private void refreshSpinnerView(String json) {

		JSONObject jsonObject = JSONUtil.getJsonObject(json);

		try {
			// Every entry needs name and id. A missing key throws JSONException, which is caught
			// below, and entries parsed before it stay in both lists.
			JSONArray jo = jsonObject.getJSONArray("data");
			int len = jo.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = jo.getJSONObject(i);

				String content = object.getString("name");
				int id = object.getInt("id");
				
				businessTypeList.add(content);
				businessTypeIdList.add(id);

			}

			//更改下拉框值
			menuType.addItems(businessTypeList);
			HSHud.dismiss();

		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(aty, "加载数据失败");
		}

	}
	/**
	 * ListView适配器
	 *
	 */
	private class ListviewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return businessList.size();
		}
		/**
		 * Calls notifyDataSetChanged so the count is read again, then notifyDataSetInvalidated so
		 * every visible row is rebuilt.
		 */
		public void refresh() {
			notifyDataSetChanged();// 更新视图，getCount重新计算
			notifyDataSetInvalidated();// 刷新所有可见的item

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
			
			ViewHolder tag;
			// The table rows and font sizes are built only when a new item view is inflated;
			// recycled views reuse the ViewHolder stored with setTag.
			if (v == null) {
				tag = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);	//列表条目布局
				tag.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);				
				ToolOrderBean bean = businessList.get(position);
				tag.hsTableView.addTableItem(0, R.color.content_font_color, -1, "", "");//初始化左边标题文字
				tag.hsTableView.addTableItem(1, -1, R.color.red2, getResources().getString(R.string.prepay_amount), "");
				tag.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.deal_status), "");
				tag.hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.prepay_points_remainder), "");
				tag.hsTableView.setIsListItem(true);
				tag.hsTableView.commit();
				tag.hsTableView.setTextSize(R.id.tv_left,0, getResources().getDimension(R.dimen.hstable_title_font));
				
				tag.hsTableView.setTextSize(R.id.tv_right,0, getResources().getDimension(R.dimen.hstable_date_font));
				tag.hsTableView.setTextSize(R.id.tv_right,1, getResources().getDimension(R.dimen.hstable_title_font));
				v.setTag(tag);
			}else{
				tag = (ViewHolder) v.getTag();
			}
			
			//条目单击事件
			v.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showActivity(aty, SerPointPrepayAccountDetailActivity.class);
				}
			});
			return v;
		}

	}
	//新建一个类来启用ViewHolder技术
	static class ViewHolder
	{
		/**
		 * Created once per inflated row view and kept as the view's tag, so recycled rows skip
		 * findViewById.
		 */
		HSTableView hsTableView;
		
	}

}
