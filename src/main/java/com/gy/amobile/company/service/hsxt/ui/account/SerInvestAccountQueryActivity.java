/*
 * Lists points investment records in a pull-to-refresh list with two drop-down filters, one for
 * business type and one for date. initData seeds the type names and ten blank placeholder rows.
 * initWidget builds the menus and wires refresh and load-more to getBusinessDatas(page, typeId),
 * which posts the page, the chosen type position and PAGE_COUNT and appends the returned entries
 * to businessList. The adapter reads businessList directly, so changes to that list are followed
 * by adapter.refresh(). Tapping a row opens SerInvestAccountQueryDetailActivity.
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

public class SerInvestAccountQueryActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.iv_dropdown_date,click=true)
	private ImageView ivDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.iv_dropdown_type,click=true)
	private ImageView ivType;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(id = R.id.ll_date,click=true)
	private LinearLayout llDate;
	@BindView(id = R.id.ll_type,click=true)
	private LinearLayout llType;
	@BindView(id = R.id.lv_hsxt_business_query)
	private HSListView listView;

	/**
	 * Both menus are built in initWidget and opened from widgetClick.
	 */
	PopupMenu menuDate, menuType;
	/**
	 * Page size sent as "count". The page number in onLoadMore divides by 2, so it
	 * must match this value.
	 */
	private static final int PAGE_COUNT=2;


	/**
	 * Backs the adapter. It is null until initData runs, and the loading methods later clear it,
	 * replace it or append to it.
	 */
	private List<ToolOrderBean> businessList;// 业务数据
	/**
	 * Created with the activity and holds no list of its own. It reads the businessList field on
	 * each call, so it sees whichever list the field holds at that moment.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();

	/**
	 * refreshSpinnerView appends names here and ids to businessTypeIdList in pairs, so the same
	 * index refers to the same type in both lists.
	 */
	private ArrayList<String> businessTypeList;//业务类型
	private List<Integer> businessTypeIdList;//业务类型id

	private String[] dates;//日期
	/**
	 * Holds the position picked in the type menu, not an id from businessTypeIdList, and it is
	 * sent as typeId.
	 */
	private int curTypeId;//当前选择的业务类型
	private int curTypeDateId;//当前选择的日期类型

	/**
	 * The last picked positions, passed back to setSelectorItem so each menu highlights its
	 * current choice.
	 */
	private int selectItemType = 0;//记录选择的类型的标记
	private int selectItemDate = 0;


	/**
	 * Entry count of the last response, shared by both getBusinessDatas callbacks. onLoadMore uses
	 * a local variable of the same name instead.
	 */
	private int count;
	/**
	 * True while businessList holds only the ten blank rows from initData. The first refresh or
	 * load-more clears those rows before any page is counted.
	 */
	private boolean placeholderRows;//列表中是否还是占位行
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		dates=getResources().getStringArray(R.array.hsxt_qkey_date);
		// The date menu is given width/2, while menuType is built with PopupMenu's default width.
		menuDate=new PopupMenu(aty, width/2);
		menuDate.addItems(dates);
		menuType=new PopupMenu(aty);
		// The type menu takes businessTypeList, which initData fills with three fixed names.
		menuType.addItems(businessTypeList);
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);

		/*
		 * 下拉列表选择时，动态变换文本内容
		 */
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				PopupMenu.setTextShow(aty,tvType,businessTypeList.get(position));
				selectItemType=position;
				// With the fixed list, position 0 is 全部, 1 is 投资积分数 and 2 is 积分转账, and that
				// position is what later goes out as typeId.
				curTypeId=position;
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType,180f,0f);
				menuType.dismiss();
			}
		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The date choice only updates the shown text and selectItemDate; no request
				// parameter reads it.
				tvDate.setText(dates[position]);
				selectItemDate=position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate,180f,0f);
				menuDate.dismiss();
			}
		});

		// Dismissing a menu turns its arrow back from 180 to 0 degrees, undoing the 0 to 180 turn
		// made in widgetClick.
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivType,180f,0f);
			}
		});
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate,180f,0f);
			}
		});
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg); 
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {
			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				//加载数据
				businessList.clear();
				placeholderRows=false;
				// A refresh reloads from page 1.
				getBusinessDatas(1, curTypeId);
				//刷新列表信息
				listView.stopRefreshData();
				// This redraws the list as it stands now. The request callback calls
				// adapter.refresh again after it appends entries.
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				//加载数据
				if(placeholderRows){
					businessList.clear();
					placeholderRows=false;
				}
				int count =adapter.getCount();
				// Next page = rows loaded divided by PAGE_COUNT, rounded up, plus one. With 4 rows
				// this is ceil(4/2)+1 = 3, and with 3 rows it is ceil(1.5)+1 = 3. Right after the
				// placeholders are cleared there are 0 rows, which gives page 1.
				count =(int) Math.ceil(count/(double)PAGE_COUNT)+1;
				getBusinessDatas(count, curTypeId);
				//刷新列表信息
				listView.stopRefreshData();
				adapter.refresh();
			}
		});
		 
		titleBar.setTitleText(getResources().getString(R.string.points_invest_query));
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
		businessTypeList=new ArrayList<String>();
		businessList=new ArrayList<ToolOrderBean>();
		businessTypeList.add("全部");
		businessTypeList.add("投资积分数");
		businessTypeList.add("积分转账");

		// Ten empty beans give the list visible rows before any request, and placeholderRows marks
		// them for removal.
		for (int i = 0; i < 10; i++) {
			ToolOrderBean bs=new ToolOrderBean();
			businessList.add(bs);
		}
		placeholderRows=true;
		adapter.refresh();
	}

	/**
	 * Replaces businessList with a new list and posts without parameters. Each data entry in the
	 * response appends one blank ToolOrderBean.
	 */
	private void getBusinessDatas (){
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		businessList = new ArrayList<ToolOrderBean>();
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), this, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					JSONArray jsa=jsonObject.getJSONArray("data");
					count=jsa.length();
					JSONObject jo;
					ToolOrderBean bs;
					for (int i = 0; i < count; i++) {
						bs=new ToolOrderBean();
						jo=jsa.getJSONObject(i);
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
	 * 每次加载2条数据
	 * page --页数
	 * typeId --选择的业务类型id
	 * */
	private void getBusinessDatas (int page,int typeId){
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// The list is only created when missing, so rows from earlier pages stay and new entries
		// are appended after them.
		if(businessList==null){
			businessList = new ArrayList<ToolOrderBean>();
		}
		// Entries are collected here and appended only after the whole array is parsed. A
		// JSONException part way through therefore leaves businessList unchanged.
		final List<ToolOrderBean> tempList = new ArrayList<ToolOrderBean>();
		StringParams params = new StringParams();
		params.put("page", String.valueOf(page));
		params.put("typeId", String.valueOf(typeId));
		params.put("count", String.valueOf(PAGE_COUNT));
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), this, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					JSONArray jsa=jsonObject.getJSONArray("data");
					count=jsa.length();
					JSONObject jo;
					ToolOrderBean bs;
					for (int i = 0; i < count; i++) {
						bs=new ToolOrderBean();
						jo=jsa.getJSONObject(i);
						tempList.add(bs);
					}
					// Entries are appended only when the response holds at most PAGE_COUNT of
					// them. A response with 1 or 2 entries is added, and one with 3 or more adds
					// nothing.
					if(count<PAGE_COUNT){//没有更多数据
						businessList.addAll(tempList);
					}else if(count==PAGE_COUNT){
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
		switch (v.getId()) {
		// The label row and its arrow open the same menu and turn the arrow to 180 degrees.
		case R.id.ll_type:
		case R.id.iv_dropdown_type:
			menuType.showAsDropDown(llType);
			PopupMenu.dropRotation(ivType,0f,180f);
			break;
		case R.id.ll_date:
		case R.id.iv_dropdown_date:
			menuDate.showAsDropDown(llDate);
			PopupMenu.dropRotation(ivDate,0f,180f);
			break;
		default:
			break;
		}
	}

	/**
	 * Starts both type lists afresh and fetches the types through CacheBusinessService;
	 * refreshSpinnerView fills the lists on success.
	 */
	private void getBusinessType(){
		businessTypeList=new ArrayList<String>();
		businessTypeIdList=new ArrayList<Integer>();
		IBusinessService businessService = new CacheBusinessService();
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE), this, new ServiceCallback() {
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
	 * Reads name and id from each element of data into the two parallel lists, then hands the
	 * names to the type menu.
	 */
	private void refreshSpinnerView(String json) {
		JSONObject jsonObject = JSONUtil.getJsonObject(json);
		try {
			JSONArray jo=jsonObject.getJSONArray("data");
			int len=jo.length();
			for(int i=0;i<len;i++){
				JSONObject object=jo.getJSONObject(i);
				String	content = object.getString("name");
				int id=object.getInt("id");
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

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();
		}

		/**
		 * Sends both notifications so the ListView rebinds its rows after businessList changes.
		 */
		public void refresh() {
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
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.tvDetails = (TextView) v.findViewById(R.id.tv_details);//更多详情
				ToolOrderBean bean = businessList.get(position);
				holder.hsTableView.addTableItem(0, R.color.content_font_color, -1,"", "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.serial_number_of_business), "");
				holder.hsTableView.addTableItem(2, -1, R.color.red2, getResources().getString(R.string.points_invest), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				// Text sizes are applied after commit, by row index: to row 0's left and right
				// text and to row 2's right text.
				holder.hsTableView.setTextSize(R.id.tv_left, 0, getResources().getDimension(R.dimen.hstable_title_font));
				holder.hsTableView.setTextSize(R.id.tv_right, 0, getResources().getDimension(R.dimen.hstable_date_font));
				holder.hsTableView.setTextSize(R.id.tv_right, 2, getResources().getDimension(R.dimen.hstable_title_font));
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			holder.tvDetails.setVisibility(View.GONE);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showActivity(aty, SerInvestAccountQueryDetailActivity.class);
				}
			});
			return v;
		}
	}

	/**
	 * Stores the row's table and details view in the row view's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
		TextView tvDetails;
	}

}
