/*
 * Shows a paged, pull-to-refresh list of the company's orders, filtered by an order type and a
 * date period picked from two popup menus. Picking a type fixes the request URL and type code, and
 * picking a period builds a date range; both reset to page 1 and call getOrderList. getOrderList
 * posts the filters with the stored employee account, and its Handler fills businessList.
 * ListviewAdapter renders each order in one of two layouts, chosen by resType and the selected
 * type code, and a row click opens one of two detail screens.
 */
package com.gy.amobile.company.hsxt.ui.business;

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
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ToolOrderBean;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 订单查询
 * 
 */
public class BusinessQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;
	/**
	 * Shared between the Handler in getOrderList, which fills it, and ListviewAdapter, which reads
	 * it by position; the refresh paths clear it before page 1 is loaded again.
	 */
	private List<ToolOrderBean> businessList = new ArrayList<ToolOrderBean>();
	private ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * Display name of the selected type; it is written into row 0 of every list item, so all rows
	 * show the current filter rather than a per-order value.
	 */
	private String orderTypesName;
	// 按类型查询
	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;
	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	private PopupMenu menuType;
	// 按期间查询
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	private PopupMenu menuDate;
	// 一天的时间的毫秒数
	private long day = 24 * 60 * 60 * 1000;
	// 查询开始页
	private int pageNo = 1;
	// 查询条件（订单类型）
	private String orderType = "";
	/**
	 * Read from the stored company info in initData; it chooses which pair of type arrays is
	 * loaded and how menu positions map to URLs and row layouts.
	 */
	private String resType = "";
	// 查询条件（间隔期）
	private String period = "";
	// 查询条件（订单状态）
	private String status = "0";
	// 查询条件（每页条数）
	private int pageSize = 10;
	// 查询条件（总页数）
	private int totalPage = 1;
	// 查询条件（数据总数）
	private int iTotalRecords = 0;
	// 查询条件（是否有下一页）
	private boolean isHasNext = false;
	// 订单类型选择
	private int selectItemType = 0;
	// 期间选择
	private int selectItemDate = 0;
	// 订单类型数组
	private String[] orderTypes;
	/**
	 * Parallel to orderTypes: the menu shows these names, and the same position indexes the code
	 * sent as orderType.
	 */
	private String[] orderTypesNames;
	// 订单状态数组
	private String[] orderStatus;
	// 查询期间数组
	private String[] dates;
	// 支付状态数组
	private String[] payMethods;
	// 业务逻辑接口
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	// URL
	private String url;
	/**
	 * Set to exactly two fraction digits in initData, so an amount string such as "12.5" is shown
	 * with the digits "12.50", grouped as the default locale does.
	 */
	private NumberFormat nf = NumberFormat.getInstance();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	protected void initData() {
		super.initData();
		// Both the minimum and the maximum are fixed so every amount keeps two decimals, rounding
		// longer values and padding shorter ones.
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);
		// Each getter result is null-checked before use; if the company info or its base info is
		// missing, resType stays "" and the non-"T" arrays are used.
		CompanyBean companyBean = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
		if(companyBean != null){
			if(companyBean.getBaseInfo()!=null){
				CompanyBean.CompanyBaseInfo baseInfo = companyBean.getBaseInfo();
				resType = baseInfo.getResType();
			}
		}
		if ("T".equals(resType)) {
			orderTypes = getResources().getStringArray(R.array.business_order_query_type_codes);
			orderTypesNames = getResources().getStringArray(R.array.business_order_query_type);
		} else {
			orderTypes = getResources().getStringArray(R.array.business_order_query_type_codes_member);
			orderTypesNames = getResources().getStringArray(R.array.business_order_query_type_member);
		}
		// 订单状态数组
		orderStatus = getResources().getStringArray(R.array.business_order_status);
		// 查询期间数组
		dates = getResources().getStringArray(R.array.hsxt_query_data);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText("订单查询");
		// 期间查询
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		// 类型查询
		menuType = new PopupMenu(aty);
		menuType.addItems(orderTypesNames);
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes orderTypesNames and orderTypes together, so both arrays must
				// have the same order and length.
				tvType.setText(orderTypesNames[position]);
				selectItemType = position;
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180f, 0f);
				menuType.dismiss();
				orderType = orderTypes[position];
				orderTypesName = orderTypesNames[position];
				// Only the listed positions assign url; any other position keeps the previous url.
				// With resType "T", positions 0–1 use the annual-fee list endpoint and 2–5 the
				// tools list; otherwise 0 uses annual fee and 1–3 tools.
				if("T".equals(resType)){
					switch (position) {	
					case 0:
					case 1:
						url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_ANNUAL_FEE_ORDER_LIST));
						break;
					case 2:
					case 3:
					case 4:
					case 5:
						url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_TOOLS_ORDER_LIST));
						break;
					}
				}else{
					switch (position) {	
					case 0:
						url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_ANNUAL_FEE_ORDER_LIST));
						break;
					case 1:
					case 2:
					case 3:
						url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_BUSINESS_GET_TOOLS_ORDER_LIST));
						break;
					}
				}
				// Resetting to page 1 lets the response Handler clear businessList; it is also
				// cleared here, so stale rows vanish before the reply.
				pageNo = 1;
				businessList.clear();
				getOrderList();
			}
		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				selectItemDate = position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180f, 0f);
				menuDate.dismiss();
				// Builds period as "start~today" in yyyy-MM-dd. day is a long, so 365 * day =
				// 31,536,000,000 ms cannot overflow; for position 1 the start is today minus 90 ×
				// 86,400,000 ms, giving 90 days back.
				StringBuilder sb = new StringBuilder();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());
				String today = formatter.format(curDate);
				switch (position) {
				case 0:
					// 最近一个月
					Date monthDate = new Date(System.currentTimeMillis() - 30 * day);
					String monthStr = formatter.format(monthDate);
					period = sb.append(monthStr).append("~").append(today).toString();
					break;
				case 1:
					// 最近三个月
					Date threeMonthDate = new Date(System.currentTimeMillis() - 90 * day);
					String threeMonthStr = formatter.format(threeMonthDate);
					period = sb.append(threeMonthStr).append("~").append(today).toString();
					break;
				case 2:
					// 最近半年
					Date halfYearDate = new Date(System.currentTimeMillis() - 182 * day);
					String halfYearStr = formatter.format(halfYearDate);
					period = sb.append(halfYearStr).append("~").append(today).toString();
					break;
				case 3:
					// 最近一年
					Date yearDate = new Date(System.currentTimeMillis() - 365 * day);
					String yearStr = formatter.format(yearDate);
					period = sb.append(yearStr).append("~").append(today).toString();
					break;
				}
				// businessList is not cleared here; because pageNo is 1, the Handler clears it
				// when a 200 reply arrives.
				pageNo = 1;
				getOrderList();
			}
		});
		// Both dismiss listeners rotate the arrow back, so it resets even when the menu closes
		// without a pick.
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				PopupMenu.dropRotation(ivType, 180f, 0f);
			}
		});
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180f, 0f);
			}
		});
		// 订单信息
		listView.setAdapter(adapter);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setEmptyView(rlTips);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 1;
				businessList.clear();
				adapter.refresh();
				getOrderList();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Type codes 0 and 1 page by the server's hasNext flag; others compare counts.
				// With 25 records and pageSize 10, pageNo 2 gives 25 > 20 so page 3 loads; at
				// pageNo 3, 25 > 30 fails and the indicator just stops. The check uses the first
				// two codes whatever resType is.
				if (orderType.equals(orderTypes[0]) || orderType.equals(orderTypes[1]) ){
					if(isHasNext){
						pageNo = pageNo+1;
						getOrderList();
					}else{
						refreshView.onRefreshComplete();
					}
				}else{
					if (iTotalRecords > pageSize * pageNo) {
						pageNo = pageNo + 1;
						getOrderList();
					} else {
						refreshView.onRefreshComplete();
					}
				}
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The label container and its arrow open the same menu, and the arrow turns 0→180 to show
		// the open state.
		switch (v.getId()) {
		case R.id.ll_type:
		case R.id.iv_dropdown_type:
			// 显示类型下拉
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
	
	@SuppressLint("HandlerLeak")
	private void getOrderList() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
		}
		if (employeeAct != null) {
			if(StringUtils.isEmpty(url)){
				return;
			}
			String resource_no = employeeAct.getEnterpriseResourceNo();
			String user_name = employeeAct.getAccountNo();
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			// Page size and number are sent as strings inside the JSON-like params built by
			// InputParamsUtil, and the whole block is posted as the single "params" field.
			ipUtil.put("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
			ipUtil.put("pageNo", new StringBuilder(String.valueOf(pageNo)).toString());
			ipUtil.put("period", period);
			ipUtil.put("orderType", orderType);
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				public void handleMessage(Message msg) {
					// 200 carries a parsed ToolOrderBean; 201 and 241 only end the refresh
					// indicator, and other codes do nothing.
					switch (msg.what) {
					case 200:
						// Page 1 replaces the list, whatever the result code; a later page is
						// appended to it.
						if (pageNo == 1) {
							businessList.clear();
						}
						ToolOrderBean data = (ToolOrderBean) msg.obj;
						// Only resultCode "0" updates iTotalRecords and isHasNext, which drive the
						// pull-up paging decision.
						if (data.getResultCode().equals("0")) {
							int record = data.getiTotalRecords();
							iTotalRecords = record;
							isHasNext = data.isHasNext();
							if (data.getData() != null) {
								// The returned page is appended to businessList. If data is null,
								// the list stays as it was.
								businessList.addAll(data.getData());
							}
						}
						// Called even when resultCode is not "0", so a page-1 reply that failed
						// shows an empty list.
						adapter.refresh();
						listView.onRefreshComplete();
						break;
					case 201:
					case 241:
						listView.onRefreshComplete();
						break;
					}
				}
			}, ToolOrderBean.class);
		}
	}

	/**
	 * Backed directly by businessList; getItemId returns the position since orders carry no
	 * numeric id here.
	 */
	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return businessList.size();
		}

		/**
		 * Calls both notify methods so the ListView redraws the list after each change to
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
			// Row 0 carries the type name and status, rows 1–4 order number, time, amount and
			// payment; the table is built once per recycled view and only its right-hand texts are
			// updated later.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.hsTableView.addTableItem(0, R.color.content_font_color, -1, "", "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.mcard_order_number), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.order_time), "");
				holder.hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.order_money), "");
				holder.hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.payment_method), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			
			ToolOrderBean business = businessList.get(position);
			final String orderNo = business.getOrderNo();
			String applyType = business.getApplyType();
			holder.hsTableView.setText(R.id.tv_left, 0, orderTypesName);
			String[] payModeNames = getResources().getStringArray(R.array.business_order_payMode_name);
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Annual-fee layout: with resType "T" it covers type codes 0 and 1, otherwise only
			// code 0. The same test picks the detail screen on click, so the two must stay in
			// step.
			if(("T".equals(resType) && (orderType.equals(orderTypes[0]) || orderType.equals(orderTypes[1])))
					||(!"T".equals(resType) && orderType.equals(orderTypes[0]))){//本期缴年费
				String payMode = business.getPayMode();
				String payName = "";
				String[] payModeCodes = getResources().getStringArray(R.array.business_order_payMode_code);
				// payMode is matched against the first seven codes in order and takes the name at
				// the same index; no match leaves payName empty.
				if (payModeCodes[0].equals(payMode)) {
					payName = payModeNames[0];
				} else if (payModeCodes[1].equals(payMode)) {
					payName = payModeNames[1];
				} else if (payModeCodes[2].equals(payMode)) {
					payName = payModeNames[2];
				} else if (payModeCodes[3].equals(payMode)) {
					payName = payModeNames[3];
				} else if (payModeCodes[4].equals(payMode)) {
					payName = payModeNames[4];
				} else if (payModeCodes[5].equals(payMode)) {
					payName = payModeNames[5];
				} else if (payModeCodes[6].equals(payMode)) {
					payName = payModeNames[6];
				}
				// transTime is epoch milliseconds, formatted as yyyy-MM-dd HH:mm:ss in the
				// device's time zone.
				long transTime = business.getTransTime();
				Date curDate = new Date(transTime);
				String date = df.format(curDate);
				String[] statusCodes = getResources().getStringArray(R.array.business_order_financial_system_status_code);
				String[] statusNames = getResources().getStringArray(R.array.business_order_financial_system_status_name);
				String status = business.getOrderStatus();
				String statusName = "";
				// Maps the order status through fourteen parallel code/name entries; an unmatched
				// status shows as empty.
				if(statusCodes[0].equals(status)){
					statusName = statusNames[0];
				}else if(statusCodes[1].equals(status)){
					statusName = statusNames[1];
				}else if(statusCodes[2].equals(status)){
					statusName = statusNames[2];
				}else if(statusCodes[3].equals(status)){
					statusName = statusNames[3];
				}else if(statusCodes[4].equals(status)){
					statusName = statusNames[4];
				}else if(statusCodes[5].equals(status)){
					statusName = statusNames[5];
				}else if(statusCodes[6].equals(status)){
					statusName = statusNames[6];
				}else if(statusCodes[7].equals(status)){
					statusName = statusNames[7];
				}else if(statusCodes[8].equals(status)){
					statusName = statusNames[8];
				}else if(statusCodes[9].equals(status)){
					statusName = statusNames[9];
				}else if(statusCodes[10].equals(status)){
					statusName = statusNames[10];
				}else if(statusCodes[11].equals(status)){
					statusName = statusNames[11];
				}else if(statusCodes[12].equals(status)){
					statusName = statusNames[12];
				}else if(statusCodes[13].equals(status)){
					statusName = statusNames[13];
				}
				holder.hsTableView.setText(R.id.tv_right, 0, statusName);
				holder.hsTableView.setText(R.id.tv_right, 1, orderNo);
				holder.hsTableView.setText(R.id.tv_right, 2, date);
				// transAmount is parsed as a double, so a null or non-numeric string throws here.
				holder.hsTableView.setText(R.id.tv_right, 3, nf.format(Double.parseDouble(business.getTransAmount())));
				holder.hsTableView.setText(R.id.tv_right, 4, payName);
			}else{	
				String payMethod = business.getPayMethod();
				String payName = "";
				// Tools layout: payMethod "0" and "1" map to names 0 and 1, "2" maps to name 5;
				// empty or other values leave it blank.
				if (!StringUtils.isEmpty(payMethod)) {
					if (payMethod.equals("0")) {
						payName = payModeNames[0];
					} else if (payMethod.equals("1")) {
						payName = payModeNames[1];
					} else if (payMethod.equals("2")) {
						payName = payModeNames[5];
					}
				}
				
				long tradeDate = business.getCreated();
				Date curDate = new Date(tradeDate);
				String date = df.format(curDate);
				String finishedFlag = business.getFinishedFlag();
				String deliveryProcess = business.getDeliveryProcess();
				String s = business.getOrderStatus();
				// Cleared first because the view may be recycled; only an all-digit status is
				// parsed and passed to getOrderStatus, so "" or "A1" leave the row blank.
				holder.hsTableView.setText(R.id.tv_right, 0, "");
				if(!StringUtils.isEmpty(s)){
					if(s.matches("[0-9]+")){
						int status = Integer.parseInt(s);
						holder.hsTableView.setText(R.id.tv_right, 0, getOrderStatus(status, finishedFlag, deliveryProcess));
					}
				}
				holder.hsTableView.setText(R.id.tv_right, 1, orderNo);
				holder.hsTableView.setText(R.id.tv_right, 2, date);
				// applyType "1" shows "---" instead of an amount; otherwise orderAmount is parsed
				// like transAmount.
				holder.hsTableView.setText(R.id.tv_right, 3, "1".equals(applyType) ? "---" : nf.format(Double.parseDouble(business.getOrderAmount())));
				holder.hsTableView.setText(R.id.tv_right, 4, payName);
			}
	
			// Read back from the table after it is filled, so the next screen gets the same status
			// and payment labels the row shows.
			final String status = holder.hsTableView.getText(R.id.tv_right, 0);
			final String payMethod = holder.hsTableView.getText(R.id.tv_right, 4);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", orderNo);
					bundle.putString("status", status);
					bundle.putString("payMethod", payMethod);
					bundle.putString("type", orderTypesName);
					if(("T".equals(resType) && (orderType.equals(orderTypes[0]) || orderType.equals(orderTypes[1])))
							||(!"T".equals(resType) && orderType.equals(orderTypes[0]))){//本期缴年费
						showActivity(aty, PaymentSystemFeeOrderActivity.class, bundle);
					}else{
						showActivity(aty, BusinessQueryDetailActivity.class, bundle);
					}
				}
			});
			return v;
		}
	}

	static class ViewHolder {
		HSTableView hsTableView;
	}
	
	/**
	 * Turns a numeric status into a label, letting a finished order ("Y") move ahead by
	 * deliveryProcess: "1" gives 待签收 and "2" gives 已签收. For example status 1 with "Y" and "2"
	 * yields 已签收, while status 1 without "Y" stays 已付款. Statuses 4 and 5 ignore the flags; any
	 * other number returns "".
	 */
	private String getOrderStatus(int status, String finishedFlag, String deliveryProcess) {
		String orderStatus = "";
		switch (status) {
		case 0:
			orderStatus = "待付款";
			break;
		case 1:
			orderStatus = "已付款";
			if ("Y".equals(finishedFlag)) {
				if ("1".equals(deliveryProcess)) {
					orderStatus = "待签收";
				} else if ("2".equals(deliveryProcess)){
					orderStatus = "已签收";
				}else{
					orderStatus = "配货中";
				}
			}
			break;
		case 2:
			orderStatus = "配货中";
			if ("Y".equals(finishedFlag)) {
				if ("1".equals(deliveryProcess)) {
					orderStatus = "待签收";
				} else if ("2".equals(deliveryProcess)){
					orderStatus = "已签收";
				}else{
					orderStatus = "配货中";
				}
			}
			break;
		case 3:
			orderStatus = "待签收";
			if ("Y".equals(finishedFlag)) {
				if ("2".equals(deliveryProcess)){
					orderStatus = "已签收";
				}
			}
			break;
		case 4:
			orderStatus = "已签收";
			break;

		case 5:
			orderStatus = "已关闭";
			break;
		}
		return orderStatus;
	}

}
