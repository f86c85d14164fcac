/*
 * Lists consumption-point prepayment deduction figures for a service company, with a totals header
 * above paged rows. initData seeds businessList with blank placeholder beans and the type names;
 * initWidget then builds the two drop-down menus, the header table and the pull-to-refresh
 * listener. A pull-down or load-more calls getBusinessDatas with a page number derived from the
 * adapter's row count and the selected type position. The reply's rows are appended to
 * businessList, which ListviewAdapter reads directly for its count and items. The placeholderRows
 * flag makes the first pull of either kind drop the placeholders before fetching page 1.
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

/**
 * @Description:
 *
 * 服务公司积分预付款扣除数查询
 *
 */
public class SerPointPrepayDeductCountQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;
	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;

	@BindView(id = R.id.lv_hsxt_business_query)
	private HSListView listView;
	/**
	 * Backed directly by businessList, so replacing or clearing that list changes what this
	 * adapter reports; the header view added in initWidget is not part of its count.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	private int selectItemType = 0;
	private int selectItemDate = 0;
	private List<ToolOrderBean> businessList;
	private boolean placeholderRows;// 列表中是否仍是占位条目
	private ArrayList<String> businessTypeList;
	private List<Integer> businessTypeIdList;
	PopupMenu menuType;
	PopupMenu menuDate;
	private String[] dates;
	/**
	 * Rows asked for per request; it also drives the page arithmetic in onLoadMore and the append
	 * check in getBusinessDatas.
	 */
	private static final int PAGE_COUNT = 2;
	private int curTypeDateId;
	/**
	 * Holds the position picked in the type menu, and that position is what gets sent as typeId.
	 */
	private int curTypeId;
	/**
	 * Overwritten with the length of each reply's data array.
	 */
	private int count;
	/**
	 * Header totals, formatted with two decimal places in initWidget, so -700 shows as "-700.00"
	 * in a locale that uses a dot.
	 */
	private int amount1 = -700;
	private int amount2 = -700;
	private int amount3 = 200;
	private int amount4 = 200;
	private int amount5 = -500;
	private int amount6 = -500;
	

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
		// 约束PopupMenu只占半屏宽度
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		// Reads businessTypeList, so initData must have filled it before this runs, or the type
		// menu has nothing to add.
		menuType.addItems(businessTypeList);
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PopupMenu.setTextShow(aty, tvType, businessTypeList
						.get(position));
				selectItemType = position;
				// The request parameter is the index into businessTypeList, not the matching entry
				// of businessTypeIdList; with the four names from initData, choosing "POS机" sends
				// typeId 2.
				curTypeId = position;
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180f, 0f);
				menuType.dismiss();
			}
		});
		// Forces at least two fraction digits, so whole amounts still print as money, for example
		// 200 becomes "200.00".
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMinimumFractionDigits(2);
		View view = LayoutInflater.from(aty).inflate(
				R.layout.hsxt_account_point_pay_account_head, null);
		HSTableView hsTableView = (HSTableView) view
				.findViewById(R.id.hs_tableview);
		// The header sits above the adapter rows but stays outside businessList, so it is never
		// counted when computing pages.
		listView.addHeaderView(view);
		hsTableView.addTableItem(0, "合计:", "", -1, false);
		hsTableView.addTableItem(1, "消费积分扣除数", nf.format(amount1),
				R.color.red2, true);
		hsTableView.addTableItem(2, "折合预付款扣除金额:", nf.format(amount2),
				R.color.red2, true);
		hsTableView.addTableItem(3, "消费积分撤单数:", nf.format(amount3), R.color.red2,
				true);
		hsTableView.addTableItem(4, "折合预付款撤单金额:", nf.format(amount4), R.color.red2,
				true);
		hsTableView.addTableItem(5, "实际扣除数:", nf.format(amount5), R.color.red2, true);
		hsTableView.addTableItem(6, "折合实际扣除金额:", nf.format(amount6), R.color.red2,
				true);
		hsTableView.setIsListItem(true);
		hsTableView.commit();
		hsTableView.setTextViewWidth(R.id.tv_left, 200);
		hsTableView.setTextColor(R.id.tv_left, R.color.content_font_color);
		hsTableView.setTextColor(R.id.tv_right, R.color.red2);

		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The date choice only changes the label and the highlighted entry; it is kept in
				// selectItemDate and is not added to any request here.
				tvDate.setText(dates[position]);
				selectItemDate = position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180f, 0f);
				menuDate.dismiss();
			}

		});
		// PopupWindow calls this on every dismissal, including taps outside the menu, so the arrow
		// turns back even when nothing was picked.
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
		// Turns on the load-more gesture that triggers onLoadMore below.
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener() {

			@Override
			public void onRefresh() {
				// 刷新事件
				System.out.println("onRefresh");
				// A pull-down reloads from the first page, replacing the rows already shown
				// (placeholders included).
				placeholderRows = false;
				businessList.clear();
				getBusinessDatas(1, curTypeId);
				// Runs as soon as getBusinessDatas returns, not when the reply comes back; the
				// reply callback calls adapter.refresh again once its rows are appended.
				listView.stopRefreshData();
				adapter.refresh();
			}

			@Override
			public void onLoadMore() {
				// 加载更多事件
				System.out.println("onLoadMore");
				// Dropping the placeholders first makes the adapter count 0, so the computation
				// below asks for page 1 instead of page 6.
				if (placeholderRows) {
					placeholderRows = false;
					businessList.clear();
				}
				int count = adapter.getCount();
				// Next page is one past the pages already shown: with 4 rows and PAGE_COUNT 2 it
				// is ceil(2.0)+1 = 3, and with 3 rows it is ceil(1.5)+1 = 3 as well.
				int page = (int) (Math.ceil(count / (double) PAGE_COUNT)) + 1;
				getBusinessDatas(page, curTypeId);
				listView.stopRefreshData();
				adapter.refresh();
			}
		});
		titleBar.setTitleText(getResources().getString(R.string.deduct_count_query));
	}

	@Override
	protected void initDataFromThread() {
		super.initDataFromThread();
	}

	@Override
	protected void initData() {
		super.initData();
		// Both lists are created here before anything else touches them; initWidget's menu and the
		// adapter read them later.
		businessTypeList = new ArrayList<String>();
		businessList = new ArrayList<ToolOrderBean>();
		
		businessTypeList.add("营业点/商城");
		businessTypeList.add("刷卡器");
		businessTypeList.add("POS机");
		businessTypeList.add("操作员");
		// Ten blank beans seed the list. The first pull drops them and asks for page 1.
		for (int i = 0; i < 10; i++) {
			ToolOrderBean bs = new ToolOrderBean();
			businessList.add(bs);
		}
		// Tells the next refresh or load-more that the current rows are placeholders to discard.
		placeholderRows = true;
		adapter.refresh();
	}

	/**
	 * Swaps businessList for a new list instead of clearing it, so the adapter sees the new list
	 * at once, and posts with no parameters.
	 */
	private void getBusinessDatas() {
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		businessList = new ArrayList<ToolOrderBean>();
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_QUERY_BUSINESS),
				aty, new ServiceCallback() {

					@Override
					public void onSuccessJson(String json) {
						JSONObject jsonObject = JSONUtil.getJsonObject(json);
						try {
							// A reply without a "data" array throws JSONException, which reaches
							// the catch and shows the load-failed message.
							JSONArray jsa = jsonObject.getJSONArray("data");
							count = jsa.length();
							for (int i = 0; i < count; i++) {
								ToolOrderBean bs = new ToolOrderBean();
								// Throws if an element is not an object; otherwise each element
								// adds one blank ToolOrderBean, with no fields copied from the
								// JSON.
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
	 * Requests one page of rows for a type position and appends the reply to businessList,
	 * creating the list only if it is still null.
	 */
	private void getBusinessDatas(int page, int typeId) {
		IBusinessService businessService = new BusinessService();
		HSHud.showLoadingMessage(aty, "", true);
		if (businessList == null) {
			businessList = new ArrayList<ToolOrderBean>();
		}
		// Rows are gathered here first and added only after the whole array is parsed, so a parse
		// error part way through adds nothing.
		final List<ToolOrderBean> tempList = new ArrayList<ToolOrderBean>();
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
							for (int i = 0; i < count; i++) {
								ToolOrderBean bs = new ToolOrderBean();
								jsa.getJSONObject(i);
								tempList.add(bs);
							}
							// A reply with PAGE_COUNT or fewer rows is appended, for example 1 or
							// 2 rows; a reply with 3 or more adds nothing to the list.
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

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Clicking the row or its arrow does the same thing: the menu opens below the row and the
		// arrow turns from 0 to 180 degrees.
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
	 * Starts a fresh pair of lists, then fetches type names and ids through the caching service,
	 * filling them in refreshSpinnerView.
	 */
	private void getBusinessType() {
		businessTypeList = new ArrayList<String>();
		businessTypeIdList = new ArrayList<Integer>();
		IBusinessService businessService = new CacheBusinessService();
		businessService.postBusinessData(
				PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_BUSINESS_TYPE),
				aty, new ServiceCallback() {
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
	 * Fills businessTypeList and businessTypeIdList in step, so index i of each refers to the same
	 * type. An entry without "name" or "id" throws, leaving earlier entries in the lists without
	 * passing them to the menu.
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
			menuType.addItems(businessTypeList);
			HSHud.dismiss();
		} catch (JSONException e) {
			HSLoger.debug(e.getMessage());
			HSHud.showErrorMessage(aty, "加载数据失败");
		}
	}

	/**
	 * Cached in each row view's tag so a recycled row can reach its table and detail text without
	 * calling findViewById again.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
		TextView tvDetail;
	}

	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();
		}

		/**
		 * Calls both notifications on every refresh, so the list redraws from the current size of
		 * businessList.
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
			// The table is filled only when a row view is first inflated; a recycled view keeps
			// the cells it was given then.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v
						.findViewById(R.id.hsTableView);
				holder.tvDetail = (TextView) v
						.findViewById(R.id.tv_details);
				ToolOrderBean bean = businessList.get(position);
				// Every cell is a fixed string, so each row shows the same figures whatever the
				// bean at that position holds.
				holder.hsTableView.addTableItem(0,
						R.color.content_font_color, -1, "统计日期", "2014-10-25");
				holder.hsTableView.addTableItem(1, -1, -1, "终端编号", "0001");
				holder.hsTableView.addTableItem(2, -1, -1, "店名/商城名", "真维斯专卖店");
				holder.hsTableView.addTableItem(3, -1, R.color.red2, "消费积分扣除数", "-200.00");
				holder.hsTableView.addTableItem(4, -1, R.color.red2, "消费积分撤单数", "+100.00");
				holder.hsTableView.addTableItem(5, -1, R.color.red2, "实际扣除数", "-100.00");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				holder.hsTableView
						.setTextSize(R.id.tv_left, 0, getResources()
								.getDimension(R.dimen.hstable_title_font));
				holder.hsTableView
						.setTextSize(R.id.tv_right, 0, getResources()
								.getDimension(R.dimen.hstable_date_font));
				holder.hsTableView
						.setTextSize(R.id.tv_right, 1, getResources()
								.getDimension(R.dimen.hstable_title_font));
				v.setTag(holder);
			} else {
				// Recycled row: the holder saved by setTag gives back the already-built table.
				holder = (ViewHolder) v.getTag();
			}
			// 隐藏“详情”这个入口
			holder.tvDetail.setVisibility(View.GONE);
			return v;
		}

	}

}
