/*
 * Lists service orders for the signed-in employee's enterprise in a pull-to-refresh list, filtered
 * by an order type and a time period picked from two popup menus. Choosing a type or a period
 * resets paging to page 1, clears the list and calls getOrderList, which posts the query and, on a
 * successful reply, replaces or extends businessList. The inner ListviewAdapter reads businessList
 * and the selected type fields directly, so every fetch must end with adapter.refresh(). The date
 * menu refuses a choice until a type has been chosen. Tapping a row opens
 * PaymentSystemFeeOrderActivity with the row's order number, displayed status and payment name.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ToolOrderBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.business.PaymentSystemFeeOrderActivity;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 服务订单查询
 */
public class SerBusinessQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;
	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;
	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;

	/**
	 * Backs the adapter. Page 1 replaces this reference and later pages append to it, so the
	 * adapter never caches it.
	 */
	private List<ToolOrderBean> businessList = new ArrayList<ToolOrderBean>();

	/**
	 * Its count and rows come from businessList and orderType at bind time, so it must be
	 * refreshed after either changes.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();

	private PopupMenu menuDate;
	private PopupMenu menuType;

	private String url;

	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000). It is a long, so products like 1095 * day are
	 * computed in long arithmetic and do not overflow int.
	 */
	private long day = 86400000;
	/**
	 * The 1-based page to request next. Only the refresh listener increments it. Every filter
	 * change and every pull from the top resets it to 1.
	 */
	private int pageNo = 1;
	private String orderType = ""; // 交易类别
	private String orderTypesName = "";// 交易类别名称
	private String period = ""; // 交易时间段
	private String status = "0";
	private int pageSize = 10;
	private int totalPage = 1;
	/**
	 * The total record count from the last successful reply. It drives "load more" for order types
	 * outside the first two codes.
	 */
	private int iTotalRecords = 0;
	/**
	 * The server's has-next flag from the last successful reply. It drives "load more" for the
	 * first two order type codes.
	 */
	private boolean isHasNext = false;
	/**
	 * Parallel to orderTypesNames by index: position i in the type menu selects code orderTypes[i]
	 * and label orderTypesNames[i].
	 */
	private String[] orderTypes;
	private String[] orderTypesNames;
	private String[] orderStatus;
	private String[] payMethods;
	private String[] dates;
	/**
	 * Remembers the chosen period index. Only the date menu's click handler sets it.
	 */
	private int selectItemDate = 0; // 交易时间选择
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	protected void initData() {
		super.initData();
		orderTypes = getResources().getStringArray(
				R.array.business_order_query_type_codes);
		orderTypesNames = new String[] { "缴纳系统使用年费" };
		orderStatus = getResources().getStringArray(R.array.business_order_status);
		dates = getResources().getStringArray(R.array.hsxt_query_system_expense_data);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText("订单查询");

		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		menuType.addItems(orderTypesNames);

		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tvType.setText(orderTypesNames[position]);
				// 设置状态
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180, 0);
				menuType.dismiss();

				// Empties the list before fetching so rows of the previous type are not shown
				// while page 1 loads.
				orderType = orderTypes[position];
				orderTypesName = orderTypesNames[position];
				// 初始状态
				pageNo = 1;
				businessList.clear();
				getOrderList();
			}
		});

		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// An empty type name means no type has been picked yet. The period is then left
				// unchanged and nothing is fetched.
				if (StringUtils.isEmpty(orderTypesName)) {
					ViewInject.toast("请先选择交易类别！");
				} else {
					tvDate.setText(dates[position]);
					selectItemDate = position;
					menuDate.setSelectorItem(position);
					PopupMenu.dropRotation(ivDate, 180, 0);
					menuDate.dismiss();
					// Builds period as "start~today" in yyyy-MM-dd, counting back from now by 365,
					// 730 or 1095 days. For example, position 0 gives the date 365 days ago, then
					// "~", then today's date. Any other position keeps the previous period but
					// still refetches.
					StringBuilder sb = new StringBuilder();
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					Date curDate = new Date(System.currentTimeMillis());
					String today = formatter.format(curDate);
					switch (position) {
						case 0: // 一年
							Date yearDate = new Date(System.currentTimeMillis() - 365 * day);
							String yearStr = formatter.format(yearDate);
							period = sb.append(yearStr + "~" + today).toString();
							break;
						case 1: // 两年
							Date fristDate = new Date(System.currentTimeMillis() - 730 * day);
							String fristStr = formatter.format(fristDate);
							period = sb.append(fristStr + "~" + today).toString();
							break;
						case 2: // 三年
							Date threeDate = new Date(System.currentTimeMillis() - 1095 * day);
							String threeStr = formatter.format(threeDate);
							period = sb.append(threeStr + "~" + today).toString();
							break;
						default:
							break;
					}
					pageNo = 1;
					businessList.clear();
					getOrderList();
				}
			}
		});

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
		// BOTH enables pull from the top, which reloads page 1, and pull from the bottom, which
		// loads the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(rlTips);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling from the top only resets pageNo. The list is not cleared here, because a
				// page-1 reply replaces businessList as a whole.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageNo = 1;
					getOrderList();
				} else {
					// The first two type codes page by the server's has-next flag. Other types,
					// including the initial empty orderType, compare record counts. Example: 25
					// records with pageSize 10 at page 2 gives 25 > 20, so page 3 loads. At page
					// 3, 25 > 30 is false, so the spinner just stops.
					if (orderType.equals(orderTypes[0]) || orderType.equals(orderTypes[1])) {
						if (isHasNext) {
							pageNo++;
							getOrderList();
						} else {
							// Without this call the bottom refresh indicator would keep spinning
							// when there is nothing more to load.
							refreshView.onRefreshComplete();
						}
					} else {
						if (iTotalRecords > pageSize * pageNo) {
							pageNo++;
							getOrderList();
						} else {
							refreshView.onRefreshComplete();
						}
					}
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The label row and the arrow icon open the same menu. The arrow is rotated 0→180, and
		// each menu's dismiss listener rotates it back.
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
	 * 获取订单列表
	 */
	@SuppressLint("HandlerLeak")
	private void getOrderList() {
		// Reads the stored user from preferences. Without a user or an employee account no request
		// is sent.
		User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			// Numbers are sent as strings. The whole InputParamsUtil map is serialized into a
			// single "params" form field.
			ipUtil.put("pageSize", pageSize+"");
			ipUtil.put("pageNo", pageNo+"");
			ipUtil.put("period", period);
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_SERVICE_GET_ORDER_LIST));
			// The anonymous Handler receives the parsed ToolOrderBean on the thread that created
			// it. Only what == 200 with result code "0" changes the list. Every handled code still
			// stops the refresh indicator.
			AnalyzeUtils.getSingleBean(aty, url, params,new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case 200:
							ToolOrderBean data = (ToolOrderBean) msg.obj;
							if (data.getResultCode().equals("0")) {
								// Page 1 replaces businessList and later pages append to it. The
								// adapter reads this field directly, so refresh() has to follow.
								if (pageNo == 1) {
									businessList = data.getData();
								} else {
									businessList.addAll(data.getData());
								}
								iTotalRecords = data.getiTotalRecords();
								isHasNext = data.isHasNext();
								adapter.refresh();
							}
							listView.onRefreshComplete();
							break;
						case 201:
							listView.onRefreshComplete();
							break;
						case 241:
							listView.onRefreshComplete();
							break;
						default:
							break;
					}

				}
			}, ToolOrderBean.class);
		}
	}

	/**
	 * Binds ToolOrderBean rows to a five-row HSTableView: type/status, order number, time, amount
	 * and payment name.
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return businessList.size();
		}

		/**
		 * Called after businessList is replaced or extended, so the list re-reads the count and
		 * redraws its rows.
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
			// The table rows and their left-hand labels are built only when a view is first
			// inflated. Recycled views reuse them through the ViewHolder tag, and only the
			// right-hand texts are rebound below.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.hsTableView.addTableItem(0, R.color.content_font_color, -1,
						"", "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(
						R.string.mcard_order_number), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(
						R.string.order_time), "");
				holder.hsTableView.addTableItem(3, -1, -1, getResources().getString(
						R.string.order_money), "");
				holder.hsTableView.addTableItem(4, -1, -1, getResources().getString(
						R.string.payment_method), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			ToolOrderBean business = businessList.get(position);
			final String orderNo = business.getOrderNo();//订单号
			// 设置交易类别名称
			holder.hsTableView.setText(R.id.tv_left, 0, orderTypesName);
			String[] payModeNames = getResources().getStringArray(R.array.business_order_payMode_name);

			// The first two type codes show mapped names for pay mode and status, taken from
			// parallel code and name arrays. Other types show the raw order status and map
			// payMethod "0", "1" and "2" to the first three pay-mode names.
			if (orderType.equals(orderTypes[0]) || orderType.equals(orderTypes[1])) {
				String payMode = business.getPayMode();

				String payName = "";
				String[] payModeCodes = getResources().getStringArray(R.array.business_order_payMode_code);

				// An unmatched pay mode leaves payName empty, so row 4 shows blank.
				if (payMode.equals(payModeCodes[0])) {
					payName = payModeNames[0];
				} else if (payMode.equals(payModeCodes[1])) {
					payName = payModeNames[1];
				} else if (payMode.equals(payModeCodes[2])) {
					payName = payModeNames[2];
				} else if (payMode.equals(payModeCodes[3])) {
					payName = payModeNames[3];
				} else if (payMode.equals(payModeCodes[4])) {
					payName = payModeNames[4];
				} else if (payMode.equals(payModeCodes[5])) {
					payName = payModeNames[5];
				}

				// transTime is epoch milliseconds, formatted in the device's default time zone.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long transTime = business.getTransTime();
				Date curDate = new Date(transTime);
				String date = df.format(curDate);

				String[] statusCodes = getResources().getStringArray(R.array.business_order_financial_system_status_code);
				String[] statusNames = getResources().getStringArray(R.array.business_order_financial_system_status_name);
				String status = business.getOrderStatus();

				// When no code matches, an empty status is shown.
				String statusName = "";
				if (status.equals(statusCodes[0])) {
					statusName = statusNames[0];
				} else if (status.equals(statusCodes[1])) {
					statusName = statusNames[1];
				} else if (status.equals(statusCodes[2])) {
					statusName = statusNames[2];
				} else if (status.equals(statusCodes[3])) {
					statusName = statusNames[3];
				} else if (status.equals(statusCodes[4])) {
					statusName = statusNames[4];
				} else if (status.equals(statusCodes[5])) {
					statusName = statusNames[5];
				} else if (status.equals(statusCodes[6])) {
					statusName = statusNames[6];
				} else if (status.equals(statusCodes[7])) {
					statusName = statusNames[7];
				} else if (status.equals(statusCodes[8])) {
					statusName = statusNames[8];
				} else if (status.equals(statusCodes[9])) {
					statusName = statusNames[9];
				} else if (status.equals(statusCodes[10])) {
					statusName = statusNames[10];
				} else if (status.equals(statusCodes[11])) {
					statusName = statusNames[11];
				} else if (status.equals(statusCodes[12])) {
					statusName = statusNames[12];
				} else if (status.equals(statusCodes[13])) {
					statusName = statusNames[13];
				}

				// 系统使用年费订单使用单独的状态名称
				if (orderTypesName.equals(orderTypesNames[0])) {
					statusNames = getResources().getStringArray(R.array.order_system_fee_status);
					if (status.equals(statusCodes[2])) {
						statusName = statusNames[0];
					} else if (status.equals(statusCodes[9])) {
						statusName = statusNames[1];
					}
				}

				holder.hsTableView.setText(R.id.tv_right, 0, statusName);
				holder.hsTableView.setText(R.id.tv_right, 1, orderNo);
				holder.hsTableView.setText(R.id.tv_right, 2, date);
				holder.hsTableView.setText(R.id.tv_right, 3, business.getTransAmount());
				holder.hsTableView.setText(R.id.tv_right, 4, payName);

			} else {
				String payMethod;
				if (!StringUtils.isEmpty(business.getPayMethod())) {
					payMethod = business.getPayMethod();
				} else {
					payMethod = "";
				}

				String payName = "";

				if (!StringUtils.isEmpty(payMethod)) {
					if (payMethod.equals("0")) {
						payName = payModeNames[0];
					} else if (payMethod.equals("1")) {
						payName = payModeNames[1];
					} else if (payMethod.equals("2")) {
						payName = payModeNames[2];
					}
				}

				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				long tradeDate = business.getTransTime();
				Date curDate = new Date(tradeDate);
				String date = df.format(curDate);

				String s = business.getOrderStatus();
				holder.hsTableView.setText(R.id.tv_right, 0, s);
				holder.hsTableView.setText(R.id.tv_right, 1, orderNo);
				holder.hsTableView.setText(R.id.tv_right, 2, date);
				holder.hsTableView.setText(R.id.tv_right, 3, business.getOrderAmount());
				holder.hsTableView.setText(R.id.tv_right, 4, payName);
			}

			// The status and payment name are read back from the table after binding. The detail
			// screen therefore receives the displayed texts, not the raw codes. They are captured
			// per bind, so a recycled view's listener carries the current row's values.
			final String status = holder.hsTableView.getText(R.id.tv_right, 0);
			final String payMethod = holder.hsTableView.getText(R.id.tv_right, 4);
			/**
			 * 点击进入订单详情
			 */
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", orderNo);
					bundle.putString("status", status);
					bundle.putString("payMethod", payMethod);
					bundle.putString("type", orderTypesName);
					// Passes the type name and the fixed marker "S" together with the row's
					// values.
					bundle.putString("system", "S");
					showActivity(aty, PaymentSystemFeeOrderActivity.class, bundle);
				}
			});
			return v;
		}
	}

	/**
	 * 定义ViewHolder类
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}

}
