/*
 * Shows a paged, pull-to-refresh list of HSB account transactions for the logged-in employee's
 * enterprise, filtered by a type menu and a date-range menu. A filter choice or a pull-down resets
 * pageNo to 1, clears the shared list and calls getHsbTransferCashTradeList. A pull-up asks for
 * the next page only when the last response said more exist. The fetch reads the user from
 * preferences and picks one of two endpoints by resType. Its Handler appends rows to the list,
 * adjusts pageNo on failure and toggles the empty-data tip. The adapter draws each HsbAccount as a
 * six-row table and opens a detail screen on tap.
 */
package com.gy.amobile.company.hsxt.ui.account;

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
import com.gy.amobile.company.hsxt.model.HsbAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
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
 * 类描述：互生币查询
 */
public class HSBCashAccountQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;

	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;

	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;

	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;

	@BindView(id = R.id.iv_dropdown_type, click = true)
	private ImageView ivType;
	@BindView(id = R.id.iv_dropdown_date, click = true)
	private ImageView ivDate;
	@BindView(id = R.id.ll_type, click = true)
	private LinearLayout llType;
	@BindView(id = R.id.ll_date, click = true)
	private LinearLayout llDate;

	/**
	 * Shared by the adapter and the response handler; it is cleared on every reset and again when
	 * a page-1 response arrives.
	 */
	private List<HsbAccount> list = new ArrayList<HsbAccount>();
	private ListviewAdapter adapter = new ListviewAdapter();

	private String[] types, dates;
	private PopupMenu menuType, menuDate;

	private int selectItemType = 0, selectItemDate = 0;

	private ApplicationHelper appHelper = ApplicationHelper.getInstance();

	private String resource_no;
	private String user_name;

	/**
	 * Stays empty until a user with base info is read; the value "S" chooses both the endpoint and
	 * which response field is read.
	 */
	private String resType = "";
	/**
	 * Raised before a load-more request and lowered again when it fails, so the next pull-up asks
	 * for the same page.
	 */
	private int pageNo = 1;
	/**
	 * Set only from a successful response, so before the first success a pull-up just ends the
	 * refresh.
	 */
	private boolean isHasNext;
	/**
	 * Stays empty until a date is picked and is sent as is; item likewise stays empty until a type
	 * is picked.
	 */
	private String period = "";
	private String item = "";
	/**
	 * Indexed by type-menu position (0 gives "all"), so the types resource must list its entries
	 * in this order and have no more than three.
	 */
	private String[] items = new String[] { "all", "income", "disbursement" };
	/**
	 * 86,400,000 ms; the long factor keeps products such as 365 * day = 31,536,000,000 from
	 * overflowing int.
	 */
	private long day = 1000 * 60 * 60 * 24L;

	private String pageSize = "10";

	@Override
	protected void initData() {
		super.initData();
		// Both arrays must be loaded before initWidget builds the popup menus and labels from
		// them.
		types = getResources().getStringArray(R.array.hsxt_point_acc_query_type);
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.currency_circulation_account_detail_query));

		// The date popup is half as wide as the activity's width field; the type popup uses
		// PopupMenu's default width.
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);

		menuType = new PopupMenu(aty);
		menuType.addItems(types);

		// Updates the label and arrow, maps the position to a query item, then resets paging and
		// reloads from page 1.
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvType.setText(types[position]);
				menuType.setSelectorItem(position);
				// Reverses the 0 to 180 rotation applied when the menu was opened in widgetClick.
				PopupMenu.dropRotation(ivType, 180, 0);
				menuType.dismiss();

				item = items[position];
				list.clear();
				pageNo = 1;
				adapter.refresh();
				getHsbTransferCashTradeList();
			}

		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180, 0);
				menuDate.dismiss();

				// Builds "start~today" in yyyy-MM-dd by subtracting whole days in ms; for example
				// position 2 subtracts 30 * 86,400,000 = 2,592,000,000 ms. A position past 4 keeps
				// the previous period.
				StringBuilder sb = new StringBuilder();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

				Date curDate = new Date(System.currentTimeMillis());
				String today = formatter.format(curDate);
				switch (position) {
				case 0:
					period = sb.append(today).append("~").append(today).toString();
					break;
				case 1:

					String data1 = formatter.format(new Date(System.currentTimeMillis() - 7 * day));
					period = sb.append(data1).append("~").append(today).toString();
					break;
				case 2:

					String data2 = formatter.format(new Date(System.currentTimeMillis() - 30 * day));
					period = sb.append(data2).append("~").append(today).toString();

					break;
				case 3:

					String data3 = formatter.format(new Date(System.currentTimeMillis() - 183 * day));
					period = sb.append(data3).append("~").append(today).toString();

					break;
				case 4:

					String data4 = formatter.format(new Date(System.currentTimeMillis() - 365 * day));
					period = sb.append(data4).append("~").append(today).toString();

					break;

				default:
					break;
				}
				// Same reset as the type menu: fresh list, page 1, then a new request with the new
				// period.
				list.clear();
				pageNo = 1;
				adapter.refresh();
				getHsbTransferCashTradeList();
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
		// BOTH turns on pull-down for a full reload and pull-up for the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageNo = 1;
					list.clear();
					adapter.refresh();
					getHsbTransferCashTradeList();
				} else if (isHasNext) {
					pageNo++;
					getHsbTransferCashTradeList();
				} else {
					// No request is made here, so the spinner has to be stopped by this call.
					refreshView.onRefreshComplete();
				}
			}
		});

		// The tip is shown and the list hidden at start; no request is made here, so the first
		// load comes from a menu choice or a pull.
		setNotDatasTips(true);
	}

	/*************************** 获取互生币查询 **************************************/
	private void getHsbTransferCashTradeList() {
		// When no stored user or employee account is found, nothing is sent.
		User user = (User) Utils.getObjectFromPreferences("userinfo");
		EmployeeAccount employeeAct = null;
		if (user != null) {
			employeeAct = user.getEmployeeAccount();
			if (user.getBaseInfo() != null) {
				resType = user.getBaseInfo().getResType();
			}

		}

		if (employeeAct != null) {
			resource_no = employeeAct.getEnterpriseResourceNo();
			user_name = employeeAct.getAccountNo();
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("item", item);
			ipUtil.put("period", period);
			ipUtil.put("pageNo", pageNo + "");
			ipUtil.put("pageSize", pageSize);

			String url = null;
			// With resType "S" the trade-list endpoint is used with type=searchincome; otherwise
			// the operating-income endpoint. The handler reads the matching response field, so
			// both branches must change together.
			if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
				url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_TRADE_LIST));
				ipUtil.put("type", "searchincome");
			} else {
				url = AnalyzeUtils.getUrl(PersonHsxtConfig
						.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_TRANSFER_OPERATING_INCOME_TRADE_LIST));
			}
			StringParams params = new StringParams();
			// The whole parameter set goes as one "params" field, using the string form of
			// InputParamsUtil.
			params.put("params", ipUtil.toString());

			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// A 200 counts as success only when the result code is "0"; any other code
					// keeps the rows and just ends the refresh.
					switch (msg.what) {
					case 200:
						ResultData rdt = (ResultData) msg.obj;
						if (rdt.getResultCode().equals("0")) {
							// Clears again in case rows were added between the reset and this
							// page-1 response.
							if (pageNo == 1) {
								list.clear();
							}
							if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
								if (rdt.getAaData() != null) {
									list.addAll(rdt.getAaData());
								}
							} else {
								if (rdt.getHsbOperatingIncomeTradeList() != null) {
									list.addAll(rdt.getHsbOperatingIncomeTradeList());
								}
							}

							isHasNext = rdt.isHasNext();
							if (list != null && !list.isEmpty()) {
								setNotDatasTips(false);
							} else {
								setNotDatasTips(true);
							}
							listView.onRefreshComplete();
							adapter.refresh();

						} else {
							// Lowers the page that was raised for load-more, so the failed page is
							// asked for again; page 1 is never lowered.
							if (pageNo > 1) {
								pageNo--;
							}
							listView.onRefreshComplete();
						}
						break;
					case 201:
					case 241:

						// These codes show the tip and hide the list even when earlier pages are
						// already loaded.
						setNotDatasTips(true);

						if (pageNo > 1) {
							pageNo--;
						}
						listView.onRefreshComplete();
						break;
					}
				}
			}, ResultData.class);
		}
	}

	/**
	 * True shows the no-data tip and hides the list; false does the opposite.
	 */
	private void setNotDatasTips(boolean is) {
		if (is) {
			rlTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			rlTips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// The container and its arrow open the same menu; the arrow turns 0 to 180 and turns back
		// on item choice or dismiss.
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
		}
	}

	@SuppressLint("SimpleDateFormat")
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Sends a data-changed notice and then an invalidated notice for the same list.
		 */
		public void refresh() {
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// The six-row table is built once per new view; recycled views only get their
			// right-hand texts replaced. Row 4, the amount, uses red2.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number),
						"");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
				holder.hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
				holder.hsTableView.addTableItem(4, -1, R.color.red2, getResources().getString(R.string.happened_sum),
						"");
				holder.hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.after_deal_sum), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			final HsbAccount act = list.get(position);

			// Exactly two fraction digits in the default locale, e.g. 1234.5 becomes "1,234.50"
			// under an English locale.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// The trade date is treated as epoch milliseconds and shown in the device time zone.
			final long time = act.getTransDate();
			Date date = new Date(time);
			String transDate = dateFormat.format(date);
			String transCode = act.getTransCode();
			String transName = "";

			// The code and name arrays are not one-to-one: codes 0-9 map by index, 10 and 12 share
			// name 10, 11 maps to 11 and 13 to 12. Codes 14-23 map to 13, 24-27 to 14, 28-31 to
			// 15, 32-33 to 16 and 34 to 17. An unmatched code leaves the name empty, and transCode
			// must be non-null.
			String[] transNames = getResources().getStringArray(R.array.HSBAccount_transName);
			String[] transCodes = getResources().getStringArray(R.array.HSBAccount_transCode);

			if (transCode.equals(transCodes[0])) {
				transName = transNames[0];
			} else if (transCode.equals(transCodes[1])) {
				transName = transNames[1];
			} else if (transCode.equals(transCodes[2])) {
				transName = transNames[2];
			} else if (transCode.equals(transCodes[3])) {
				transName = transNames[3];
			} else if (transCode.equals(transCodes[4])) {
				transName = transNames[4];
			} else if (transCode.equals(transCodes[5])) {
				transName = transNames[5];
			} else if (transCode.equals(transCodes[6])) {
				transName = transNames[6];
			} else if (transCode.equals(transCodes[7])) {
				transName = transNames[7];
			} else if (transCode.equals(transCodes[8])) {
				transName = transNames[8];
			} else if (transCode.equals(transCodes[9])) {
				transName = transNames[9];
			} else if (transCode.equals(transCodes[10]) || transCode.equals(transCodes[12])) {
				transName = transNames[10];
			} else if (transCode.equals(transCodes[11])) {
				transName = transNames[11];
			} else if (transCode.equals(transCodes[13])) {
				transName = transNames[12];
				
			} else if (transCode.equals(transCodes[14]) || transCodes[15].equals(transCode)
					|| transCodes[16].equals(transCode) || transCodes[17].equals(transCode)
					|| transCodes[18].equals(transCode) || transCodes[19].equals(transCode)
					|| transCodes[20].equals(transCode) || transCodes[21].equals(transCode)
					|| transCodes[22].equals(transCode) || transCodes[23].equals(transCode)) {
				transName = transNames[13];
			} else if (transCodes[24].equals(transCode) || transCodes[25].equals(transCode)
					|| transCodes[26].equals(transCode) || transCodes[27].equals(transCode)) {
				transName = transNames[14];
			} else if (transCodes[28].equals(transCode) || transCodes[29].equals(transCode)
					|| transCodes[30].equals(transCode) || transCodes[31].equals(transCode)) {
				transName = transNames[15];
			} else if (transCodes[32].equals(transCode) || transCodes[33].equals(transCode)) {
				transName = transNames[16];
			} else if (transCodes[34].equals(transCode)) {
				transName = transNames[17];
			}

			String[] businessClass = getResources().getStringArray(R.array.hsxt_detail_business_type);
			String businessName = null;
			// A positive amount takes the first business class; zero or negative takes the second.
			if (act.getAmount() > 0) {
				businessName = businessClass[0];
			} else {
				businessName = businessClass[1];
			}
			holder.hsTableView.setText(R.id.tv_right, 0, act.getRefOEvidence());
			holder.hsTableView.setText(R.id.tv_right, 1, transDate);
			holder.hsTableView.setText(R.id.tv_right, 2, transName);
			holder.hsTableView.setText(R.id.tv_right, 3, businessName);
			holder.hsTableView.setText(R.id.tv_right, 4, nf.format(act.getAmount()));
			holder.hsTableView.setText(R.id.tv_right, 5, nf.format(act.getBalance()));

			// Rows named transNames[16] (codes 32 or 33) get row 3 replaced by a fixed literal
			// label whatever the amount's sign.
			if (transNames[16].equals(transName)) {
				holder.hsTableView.setText(R.id.tv_right, 3, "收入");
			}

			// Read back after the override so the detail screen gets exactly what the row shows.
			final String type = holder.hsTableView.getText(R.id.tv_right, 2);
			final String businessNames = holder.hsTableView.getText(R.id.tv_right, 3);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The detail screen receives the serial number, the shown business class and
					// type, and the raw epoch time.
					Bundle bundle = new Bundle();
					bundle.putString("trade_sn", act.getRefOEvidence());
					bundle.putString("businessName", businessNames);
					bundle.putString("type", type);
					bundle.putLong("time", time);
					showActivity(aty, HSBCashAccountQueryDetailActivity.class, bundle);

				}
			});
			return v;
		}
	}

	/**
	 * Holds the row's table so recycled views skip inflating and rebuilding it.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}

}
