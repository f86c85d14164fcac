/*
 * Shows a pageable list of transaction rows, with a type filter and a date filter in drop-down
 * menus. initData seeds the list with ten empty placeholder beans and three fixed type names, and
 * initWidget reads both, so it needs that data in place first. initWidget also builds the menus
 * and wires pull-to-refresh and load-more to getBusinessDatas(page, typeId). That method posts
 * page, typeId and PAGE_COUNT, then appends the parsed rows to businessList before refreshing the
 * adapter. businessList, placeholderRows and curTypeId are shared between the menu listeners, the
 * refresh listener and the network callbacks.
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
 * 辅助金账户查询页面
 */
public class SerAssistGoldAccountQueryActivity extends BaseActivity {

	/**
	 * Backs the adapter, whose getCount returns its size, so it must be non-null before the list
	 * is laid out; initData creates it.
	 */
	private List<ToolOrderBean> businessList;

	final ListviewAdapter adapter = new ListviewAdapter();;


	/**
	 * True while businessList holds only the ten empty beans from initData; refresh and load-more
	 * clear them before the first real page is added.
	 */
	private boolean placeholderRows;// 列表中是否仍是占位条目

	PopupMenu menuType;// 排序弹出菜单
	/**
	 * Length of the last "data" array received; getBusinessDatas compares it with PAGE_COUNT to
	 * decide what to append.
	 */
	private int count;// 每次获取的数量

	/**
	 * Both start at 0, so the first entry of each menu is highlighted initially.
	 */
	private int selectItemType = 0;// 被选中项的位置
	private int selectItemDate = 0;// 被选中项的位置

	/**
	 * Sent as the "count" request parameter and used to derive the next page number in onLoadMore.
	 */
	private static final int PAGE_COUNT = 2;// 每页的条目数

	/**
	 * Holds the type menu position (0 for the first entry), not an id from businessTypeIdList, and
	 * is sent as "typeId".
	 */
	private int curTypeId;// 当前选的交易类型的Id

	private int curTypeDateId;// 当前选择时间的Id

	PopupMenu menuDate;

	/**
	 * Loaded from a string array resource; date menu positions index straight into it.
	 */
	private String[] dates;

	private ArrayList<String> businessTypeList;// 类型中文名称

	private List<Integer> businessTypeIdList;// 类型Id

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;// 标题栏

	@BindView(id = R.id.lv_hsxt_business_query)
	private HSListView listView;// 列表显示数据

	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;// 交易类型

	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;// 类型弹出按钮

	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;// 交易时间段

	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;// 时间弹出弹出按钮

	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;// 交易类型名称布局

	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;// 交易时间段

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// 添加可选择条目
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
		// 设置菜单并添加条目
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		// businessTypeList must already be filled here, otherwise the type menu has no entries.
		menuType.addItems(businessTypeList);
		// 设置条目显示样式
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);
		// 为条目绑定监听事件
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes businessTypeList, so the menu entries and this list must stay
				// in the same order.
				PopupMenu.setTextShow(aty, tvType, businessTypeList.get(position));
				// 记录选中条目的位置
				selectItemType = position;
				// Only records the choice; the list is not reloaded until the next refresh or
				// load-more sends curTypeId.
				curTypeId = position;
				menuType.setSelectorItem(position);
				// 背景图片旋转
				PopupMenu.dropRotation(ivType, 180, 0);
				menuType.dismiss();
			}

		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The date choice changes only the label and the highlight; it is not sent with
				// any request.
				tvDate.setText(dates[position]);
				selectItemDate = position;
				menuDate.setSelectorItem(position);
				// 背景图片旋转
				PopupMenu.dropRotation(ivDate, 180, 0);
				menuDate.dismiss();
			}
		});
		// 监听菜单项消失
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// Covers closes by tapping outside the menu, so the arrow is turned back on every
			// close path.
			@Override
			public void onDismiss() {
				// 背景图片旋转
				PopupMenu.dropRotation(ivType, 180, 0);
			}
		});
		// 监听菜单项消失
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 背景图片旋转
				PopupMenu.dropRotation(ivDate, 180, 0);
			}
		});

		// 配置ListView
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		// Enables the footer that triggers onLoadMore.
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				System.out.println("onRefresh");
				// A pull-down reloads from the first page, replacing the rows already shown
				// (placeholders included).
				placeholderRows = false;
				businessList.clear();
				// The request is asynchronous, so the two calls below run before the reply
				// arrives; the callback refreshes the adapter again once rows are added.
				getBusinessDatas(1, curTypeId);
				listView.stopRefreshData();
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				System.out.println("onLoadMore");
				if (placeholderRows) {
					placeholderRows = false;
					businessList.clear();
				}
				// Counts the rows already loaded; after the placeholders are cleared it is 0,
				// which gives page 1.
				int count = adapter.getCount();
				// 根据现有的条目数和每页的条目数计算出下一页的页数
				int page = (int) Math.ceil(count / (double) PAGE_COUNT) + 1;
				getBusinessDatas(page, curTypeId);
				listView.stopRefreshData();
				adapter.refresh();
			}

		});
		titleBar.setTitleText(getResources().getString(R.string.business_account));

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
		businessTypeList.add("互生币转现");
		businessTypeList.add("互生币转消费");
		// Ten empty beans fill the list so rows are visible before any data is loaded.
		for (int i = 0; i < 10; i++) {
			ToolOrderBean bs = new ToolOrderBean();
			businessList.add(bs);
		}
		placeholderRows = true;
		adapter.refresh();

	}

	/**
	 * 获取支付币交易的数据
	 */
	private void getBusinessDatas() {
		// Posts without paging parameters and parses into a fresh list.
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		// The adapter reads this field, so the new empty list is what the list shows until the
		// reply arrives.
		businessList = new ArrayList<ToolOrderBean>();
		businessService.postBusinessData(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS), this, new ServiceCallback() {

			@Override
			public void onSuccessJson(String json) {

				JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					JSONArray jsa = jsonObject.getJSONArray("data");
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
	 * 获取支付币交易的数据
	 * 
	 * @param page
	 *            页数
	 * @param typeId
	 *            交易类型的ID
	 * */
	private void getBusinessDatas(int page, int typeId) {
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		if (businessList == null) {
			businessList = new ArrayList<ToolOrderBean>();
		}
		// Collects this page first so it can be appended to businessList in one step.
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
					JSONArray jsa = jsonObject.getJSONArray("data");
					count = jsa.length();
					for (int i = 0; i < count; i++) {
						ToolOrderBean bs = new ToolOrderBean();
						jsa.getJSONObject(i);
						tempList.add(bs);

					}

					// Pages of up to PAGE_COUNT entries are appended; with PAGE_COUNT 2, a reply
					// of 1 or 2 entries is added, while a reply of 3 adds nothing.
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
	 * 单击事件
	 * 
	 * @param v
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The row and its arrow open the same menu; the arrow turns from 0 to 180 degrees while
		// the menu is open.
		switch (v.getId()) {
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
		default:
			break;
		}
	}

	/**
	 * 获取交易类型 *
	 **/
	private void getBusinessType() {
		// Both lists are replaced, and refreshSpinnerView fills them side by side, so name i
		// matches id i.
		businessTypeList = new ArrayList<String>();
		businessTypeIdList = new ArrayList<Integer>();
		// Uses the caching service variant, unlike the record queries.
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
	 * 获取到交易类型的数据，填充数据更新spinner
	 * */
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
			menuType.addItems(businessTypeList);
			HSHud.dismiss();
		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(aty, "加载数据失败");
		}
	}

	/**
	 * listView 适配器
	 * */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();

		}

		/**
		 * Calls both notifications so the list view rebinds every visible row from businessList.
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
			// Row ids are plain positions, not record ids.
			return position;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// The table is built only when a new row view is inflated; recycled views reuse it
			// through the ViewHolder stored in the tag.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);

				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);

				ToolOrderBean bean = businessList.get(position);
				// 初始化HSTableView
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

			// Set on every bind, new or recycled; every row opens the same detail activity with no
			// extras.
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
	 * Holds the row's table so a recycled view need not look it up again.
	 */
	static class ViewHolder {

		HSTableView hsTableView;
	}

}
