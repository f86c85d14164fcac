/*
 * Shows a pageable list of cash-account business records that can be filtered by a business type
 * and a date range, each chosen from a drop-down popup menu. initWidget needs the businessTypeList
 * that initData builds, because it passes that list to the type menu. Pull-down and load-more both
 * call the paged getBusinessDatas, which sends page, typeId and PAGE_COUNT and appends the parsed
 * rows to businessList. The adapter reads that same list, so every change to it is followed by
 * adapter.refresh. The position chosen in the type menu becomes curTypeId, which later queries
 * send.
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
 * @Description: 账户信息查询
 * 
 */
public class SerCashAccountQueryActivity extends BaseActivity {
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;
	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;
	@BindView(id = R.id.lv_hsxt_business_query)
	private HSListView listView;
	private List<ToolOrderBean> businessList;
	private List<Integer> businessTypeIdList;
	private ArrayList<String> businessTypeList;
	/**
	 * Created when the activity is constructed, so initData can already call refresh on it. It
	 * reads the businessList field on every call, so a reassigned list is picked up on the next
	 * refresh.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	private String[] dates;
	private int count;   //最近一次查询返回的数据条数
	private static final int PAGE_COUNT = 2; //分页列表每次刷新查询的数据条目数
	private int curTypeId; //当前选中的业务类型id
	private int curTypeDateId;
	private boolean placeholderRows; //列表中是否仍是占位条目

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	PopupMenu menuDate;
	PopupMenu menuType;

	@Override
	public void initWidget() {
		super.initWidget();
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
		// The date menu is half of the activity's width field; the type menu is built without a
		// width argument.
		menuDate = new PopupMenu(aty, this.width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		// Needs businessTypeList to be already built by initData.
		menuType.addItems(businessTypeList);
		// Both menus start with their saved selection, position 0, so the first entry is
		// highlighted at first.
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
				// 保存每次选中的view
				selectItemType = position;
				// The menu position is sent as the typeId, so the order of businessTypeList sets
				// the ids: 0 for 全部 up to 3 for 现金缴年费. Choosing a type starts no query; the next
				// refresh or load-more uses it.
				curTypeId = position;
				menuType.setSelectorItem(position);				
				// Turns the arrow back from 180 to 0 degrees, undoing the rotation applied in
				// widgetClick when the menu opened.
				PopupMenu.dropRotation(ivType, 180f, 0f);
				menuType.dismiss();
			}

		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the label and the saved selection change here.
				tvDate.setText(dates[position]);
				// 保存每次选中的view
				selectItemDate = position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180f, 0f);
				menuDate.dismiss();		
			}

		});
		// Closing the menu by tapping outside also turns the arrow back. After an item click the
		// rotation runs twice, and both runs end at 0 degrees.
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
		// Turns on the load-more footer, so onLoadMore fires as well as the pull-down onRefresh.
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				// A pull-down reloads from the first page, replacing the rows already shown
				// (placeholders included).
				placeholderRows = false;
				businessList.clear();
				getBusinessDatas(1, curTypeId);
				// stopRefreshData and refresh run right after the request is posted, not from its
				// callback; onSuccessJson refreshes the adapter again when rows arrive.
				listView.stopRefreshData();
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				// Placeholders are dropped before counting, so the first load-more asks for page
				// 1, not page ceil(10/2)+1 = 6.
				if (placeholderRows) {
					placeholderRows = false;
					businessList.clear();
				}
				// This local count hides the field that holds the size of the last response.
				int count = adapter.getCount();
				// The next page is worked out from the rows held. For example, 4 rows give
				// ceil(4/2)+1 = 3, and 5 rows give ceil(5/2)+1 = 4.
				int page = (int) Math.ceil(count / (double) PAGE_COUNT) + 1;
				getBusinessDatas(page, curTypeId);
				listView.stopRefreshData();
				adapter.refresh();
			}

		});
		titleBar.setTitleText(getResources().getString(R.string.cash_detail_query));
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
		businessTypeList.add("现金转账");
		businessTypeList.add("现金充预付积分");
		businessTypeList.add("现金缴年费");
		// Ten empty beans give the list ten rows before any query has run; the first pull drops
		// them.
		for (int i = 0; i < 10; i++) {
			ToolOrderBean bs = new ToolOrderBean();
			businessList.add(bs);
		}
		placeholderRows = true;
		adapter.refresh();
	}

	/**
	 *@Description: 查询全部业务列表
	 */
	private void getBusinessDatas() {
		// Replaces businessList with a new list before posting, so earlier rows are dropped; the
		// adapter sees the new list because it reads the field on each call. The request has null
		// params.
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		businessList = new ArrayList<ToolOrderBean>();

		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), this,
				new ServiceCallback() {
					@Override
					public void onSuccessJson(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							JSONArray jsa = jsonObject.getJSONArray("data");
							// count keeps the size of the response's data array, and one bean is
							// added for each entry.
							count = jsa.length();
							for (int i = 0; i < count; i++) {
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
	 * 分页获取数据
	 * @param page
	 * @param typeId
	 */
	private void getBusinessDatas(int page, int typeId) {
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// Created only when missing, so each page is appended to the rows already loaded.
		if (businessList == null) {
			businessList = new ArrayList<ToolOrderBean>();
		}
		// The rows of this response are gathered here first and then appended in one addAll.
		final List<ToolOrderBean> tempList = new ArrayList<ToolOrderBean>();
		StringParams params = new StringParams();
		// Pages start at 1: onRefresh sends 1, and onLoadMore works the page out from the row
		// count.
		params.put("page", String.valueOf(page));
		params.put("typeId", String.valueOf(typeId));
		params.put("count", String.valueOf(PAGE_COUNT));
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
								jsa.getJSONObject(i);
								tempList.add(bs);
							}
							// Both branches append the same rows. A response longer than
							// PAGE_COUNT adds nothing; for example, 3 entries against a page size
							// of 2 leave businessList unchanged.
							if (count < PAGE_COUNT) {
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
	 * Menu positions saved between openings, so a popup reopens with the last choice highlighted.
	 */
	private int selectItemType = 0;
	private int selectItemDate = 0;

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_type:
		// The row and its arrow icon open the same menu, and the arrow turns from 0 to 180 degrees
		// while the menu is open.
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

	// 获得业务类型
	private void getBusinessType() {
		// Replaces the four type names from initData with an empty list; refreshSpinnerView then
		// fills it and the parallel id list from the server response.
		this.businessTypeList = new ArrayList<String>();
		businessTypeIdList = new ArrayList<Integer>();

		IBusinessService businessService = new CacheBusinessService();
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE), this,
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

	// 设置选择业务类型的下拉列表
	private void refreshSpinnerView(String json) {
		JSONObject jsonObject = JSONUtil.getJsonObject(json);
		try {
			// Names and ids are appended in step, so index i of businessTypeList matches index i
			// of businessTypeIdList. An entry without name or id makes getString or getInt throw,
			// which ends the loop and keeps the entries added so far.
			JSONArray jo = jsonObject.getJSONArray("data");
			int len = jo.length();
			for (int i = 0; i < len; i++) {
				JSONObject object = jo.getJSONObject(i);
				String content = object.getString("name");
				int id = object.getInt("id");
				businessTypeList.add(content);
				businessTypeIdList.add(id);
			}
			// Adds the whole rebuilt list to the type menu after parsing.
			menuType.addItems(businessTypeList);
			HSHud.dismiss();
		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(aty, "加载数据失败");
		}
	}

	/**
	 * Backed directly by the businessList field, one row per bean; placeholder beans take up rows
	 * just like fetched ones.
	 */
	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return businessList.size();
		}

		/**
		 * Sends both notifications, so observers are told that the data changed and also that it
		 * is no longer valid.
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
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// Table items are built only for a newly inflated view; a recycled view is reused as
			// it is, and nothing shown depends on position.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.tvDetails = (TextView) v.findViewById(R.id.tv_details);

				ToolOrderBean bean = businessList.get(position);
				// Item 0 has an empty title and value in the content font colour. Items 1 to 4
				// carry field titles with empty values, and item 3 passes red2 where the others
				// pass -1.
				holder.hsTableView
						.addTableItem(
								0,
								R.color.content_font_color,
								-1,
								"",	"");
				holder.hsTableView.addTableItem(
						1,
						-1,
						-1,
						getResources().getString(R.string.serial_number_of_business),	"");// 业务编号
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type),  "");// 业务类型
				holder.hsTableView.addTableItem(3, -1, R.color.red2, getResources().getString(R.string.happened_sum), "");// 发生额
				holder.hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.remainder_sum),	""); // 余额
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				// Text sizes are set only after commit: item 0's left and right texts and item 3's
				// right text.
				holder.hsTableView.setTextSize(R.id.tv_left, 0, getResources().getDimension(R.dimen.hstable_title_font));
				holder.hsTableView.setTextSize(R.id.tv_right, 0,	getResources().getDimension(R.dimen.hstable_date_font));
				holder.hsTableView.setTextSize(R.id.tv_right, 3,	getResources().getDimension(R.dimen.hstable_title_font));
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			// The details text is hidden on every bind, for new and recycled views alike.
			holder.tvDetails.setVisibility(View.GONE);

			return v;
		}
	}

	/**
	 * Stored in the row view's tag, so a recycled view skips inflation and the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
		private TextView tvDetails;
	}

}
