/*
 * Shows a paged, pull-to-refresh list of prepaid point account transactions for the logged-in
 * employee's enterprise. The list is filtered by a business type and a date period, each picked
 * from a popup menu. A menu choice or a pull from the top sets pageNo back to 1, clears datas and
 * calls getPrepaidIntegralTradeList. A pull from the bottom moves to the next page only when the
 * last response reported more pages. The response handler fills datas, which ListviewAdapter draws
 * as six-row tables, and switches between the list and the empty-state tips. Tapping a row opens
 * PointPrepayAccountDetailActivity with that row's values.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.PrepaidIntegralAccount;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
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
 * 预付积分账户
 *
 */
public class PointPrepayAccountQueryActivity extends BaseActivity {

	@BindView(id = R.id.iv_dropdown_type, click = true)
	private ImageView ivType;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/**
	 * Labels for the type menu, loaded in initData; menu position i is sent as items[i], so a
	 * position past the end of items would throw.
	 */
	private String[] types;// 业务类型
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	@BindView(id = R.id.ll_type, click = true)
	private LinearLayout llType;
	private PopupMenu menuType;
	/**
	 * Labels for the date menu; positions 0 to 4 build the ranges in the date listener, and any
	 * other position leaves period unchanged.
	 */
	private String[] dates;// 日期
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.iv_dropdown_date, click = true)
	private ImageView ivDate;
	@BindView(id = R.id.ll_date, click = true)
	private LinearLayout llDate;
	private PopupMenu menuDate;
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	@BindView(id = R.id.headView)
	private View headView;
	private HSTableView hsTableView;
	/**
	 * Reads the outer datas list directly, so datas must be changed before adapter.refresh() is
	 * called.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	private GlobalParams gParams = null;
	/**
	 * Copied from each successful response; a pull from the bottom loads another page only while
	 * this is true.
	 */
	private boolean isHasNext;
	/**
	 * Page numbers start at 1; the response handler treats page 1 as a full replacement of datas.
	 */
	private int pageNo = 1;
	/**
	 * Stays empty until a date is chosen and is then sent as "yyyy-MM-dd~yyyy-MM-dd".
	 */
	private String period = "";
	private String item = "";
	private String pageSize = "10";
	/**
	 * Request values for the type filter, indexed by the position in the type menu.
	 */
	private String[] items = { "all", "income", "disbursement" };
	private PrepaidIntegralAccount total;
	private List<PrepaidIntegralAccount> datas = new ArrayList<PrepaidIntegralAccount>();
	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;

	/**
	 * Milliseconds in one day (86,400,000). The field is a long, so 365 * day = 31,536,000,000 is
	 * computed as a long, beyond the int range.
	 */
	private long day = 1000 * 60 * 60 * 24;

	/**
	 * Set by every request that finds an employee account, and read later when a row is tapped.
	 */
	private String resource_no;
	private String user_name;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	protected void initData() {
		super.initData();
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
		types = getResources().getStringArray(R.array.hsxt_point_acc_query_type);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.prepay_point_acc_detail_check));
		// The date menu is given width / 2, while the type menu uses PopupMenu's default width.
		menuDate = new PopupMenu(this.aty, width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(this.aty);
		menuType.addItems(types);

		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PopupMenu.setTextShow(aty, tvType, types[position]);
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180, 0);
				menuType.dismiss();
				// A new filter starts again from page one, so old rows are cleared and the list is
				// redrawn before the request goes out.
				item = items[position];
				pageNo = 1;
				datas.clear();// 清空界面数据
				adapter.refresh();
				getPrepaidIntegralTradeList();
			}
		});
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180, 0);
				menuDate.dismiss();
				StringBuilder sb = new StringBuilder();
				String data;
				// Day precision only, so every period covers whole calendar days.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());
				String today = formatter.format(curDate);
				// Case 0 gives today~today; case 1 subtracts 7 * 86,400,000 ms, giving the date
				// seven days back, then "~", then today's date.
				switch (position) {
				case 0:
					period = sb.append(today).append("~").append(today).toString();
					break;

				case 1:// 1-7
					data = formatter.format(new Date(System.currentTimeMillis() - 7 * (day)));
					period = sb.append(data).append("~").append(today).toString();
					break;
				case 2:// 1-30
					data = formatter.format(new Date(System.currentTimeMillis() - 30 * (day)));
					period = sb.append(data).append("~").append(today).toString();
					break;
				case 3:// 1-183
					data = formatter.format(new Date(System.currentTimeMillis() - 183 * (day)));
					period = sb.append(data).append("~").append(today).toString();
					break;
				case 4:// 1-365

					data = formatter.format(new Date(System.currentTimeMillis() - 365 * (day)));
					period = sb.append(data).append("~").append(today).toString();
					break;
				// An unknown position keeps the previous period but still reloads page one.
				default:
					break;
				}
				pageNo = 1;
				datas.clear();// 清空界面数据
				adapter.refresh();
				getPrepaidIntegralTradeList();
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
		// BOTH turns on the pull from the top (reload) and the pull from the bottom (next page).
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageNo = 1;
					datas.clear();
					adapter.refresh();
					getPrepaidIntegralTradeList();
				} else {
					// Without more pages, only the refresh indicator is stopped, so pageNo never
					// runs past the last page.
					if (isHasNext) {
						pageNo++;
						getPrepaidIntegralTradeList();
					} else {
						refreshView.onRefreshComplete();
					}
				}
			}
		});
		// Starts with the tips visible and the list hidden; a successful load with rows switches
		// them.
		setNotDatasTips(true);
	}

	/**
	 * true shows the tips and hides the list; false does the opposite.
	 */
	private void setNotDatasTips(boolean flag) {
		if (flag) {
			rlTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			rlTips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void getPrepaidIntegralTradeList() {
		// No request is made unless the stored user has an employee account.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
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
			StringParams params = new StringParams();
			// All filter and paging values travel as one "params" string built by InputParamsUtil.
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_PREPAID_INTEGRAL_TRADE_LIST));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Code 200 carries a parsed ResultData; codes 201 and 241 show the empty tips
					// and stop the refresh indicator.
					switch (msg.what) {
					case 200:
						// 处理业务
						ResultData data = (ResultData) msg.obj;
						// Only result code "0" changes datas; any other code just ends the refresh
						// below.
						if (data.getResultCode().equals("0")) {
							// Page 1 replaces the rows, and later pages append. The server is
							// asked for 10 rows per page, so page 2 adds up to ten more after the
							// first ten.
							if (pageNo == 1) {
								datas.clear();
							}
							datas.addAll((List<PrepaidIntegralAccount>) data.getData());
							total = (PrepaidIntegralAccount) data.getTotal();
							isHasNext = data.isHasNext();
							if (datas == null || datas.isEmpty()) {
								setNotDatasTips(true);
							} else {
								setNotDatasTips(false);// 设置界面为有数据
							}
							adapter.refresh();
						}
						// Runs for every 200 response, whatever the result code, so the pull
						// indicator always stops.
						listView.onRefreshComplete();
						break;
					case 201:
					case 241:
						setNotDatasTips(true);
						listView.onRefreshComplete();
						break;
					}
				}
			}, ResultData.class);
		}
	}

	@SuppressLint("ResourceAsColor")
	@SuppressWarnings("unused")
	private void refreshView() {
		NumberFormat nf = NumberFormat.getInstance();
		// 设置保留多少位小数
		nf.setMinimumFractionDigits(2);
		// Needs both total and gParams; if either is missing, the empty tips are shown.
		if (total != null && gParams != null) {
			double allAmount = total.getAllAmount();
			double allOutAmount = total.getAllOutAmount();
			double allInAmount = total.getAllInAmount();
			double integralToCashRate = gParams.getIntegralToCashRate();

			hsTableView.setText(R.id.tv_right, 1, "");
			hsTableView.setText(R.id.tv_right, 2, "");
			hsTableView.setText(R.id.tv_right, 3, "");
			hsTableView.setText(R.id.tv_right, 4, "");

		} else {
			setNotDatasTips(true);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The container and its arrow open the same menu. Opening rotates the arrow from 0 to 180
		// degrees; the dismiss listener and item click rotate it back.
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

	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return datas.size();
		}

		/**
		 * Also invalidates the list after notifying, so the ListView rebuilds its views instead of
		 * only rebinding them.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// The six table rows are built only when a new view is inflated; a recycled view keeps
			// them in its ViewHolder and only has its text reset below.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");// 交易流水号
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");// 业务时间
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");// 业务类型
				holder.hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");// 业务名称
				// Row 4 shows the amount in red; the other rows use -1 for both color arguments.
				holder.hsTableView.addTableItem(4, -1, R.color.red2, getResources().getString(R.string.occurrence_of_integral_number), "");// 预付积分发生数
				holder.hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.after_transaction_account_remainder), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			final PrepaidIntegralAccount act = datas.get(position);

			// Always two decimals, with grouping from the default locale; 12.5 becomes "12.50",
			// and 1234.5 becomes "1,234.50" in a US locale.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);

			final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// getTransDate is used as epoch milliseconds.
			Date date = new Date(act.getTransDate());

			// 对业务类型进行判断显示
			String transName = "";
			// Several codes share one name: transCodes positions 4, 5, 6 and 10 map to
			// transNames[4], positions 7, 8, 9 and 23 map to transNames[5], and positions 13 to 22
			// map to transNames[8]. A code that matches none leaves the name empty. transCode must
			// be non-null, and transCodes needs at least 24 entries.
			String[] transNames = getResources().getStringArray(R.array.PointPrepayAccount_transName);
			String[] transCodes = getResources().getStringArray(R.array.PointPrepayAccount_transCode);
			final String transCode = act.getTransCode();
			if (transCode.equals(transCodes[0])) {
				transName = transNames[0];
			} else if (transCode.equals(transCodes[1])) {
				transName = transNames[1];
			} else if (transCode.equals(transCodes[2])) {
				transName = transNames[2];
			} else if (transCode.equals(transCodes[3])) {
				transName = transNames[3];
			} else if (transCode.equals(transCodes[5]) || transCode.equals(transCodes[6]) || transCode.equals(transCodes[4]) || transCode.equals(transCodes[10])) {
				transName = transNames[4];
			} else if (transCode.equals(transCodes[8]) || transCode.equals(transCodes[9]) || transCode.equals(transCodes[7]) || transCode.equals(transCodes[23])) {
				transName = transNames[5];
			} else if (transCode.equals(transCodes[11])) {
				transName = transNames[6];
			} else if (transCode.equals(transCodes[12])) {
				transName = transNames[7];
			} else if (transCode.equals(transCodes[13]) || transCode.equals(transCodes[14]) || transCode.equals(transCodes[15]) || transCode.equals(transCodes[16])
					|| transCode.equals(transCodes[17]) || transCode.equals(transCodes[18]) || transCode.equals(transCodes[19]) || transCode.equals(transCodes[20])
					|| transCode.equals(transCodes[21]) || transCode.equals(transCodes[22])) {
				transName = transNames[8];
			}

			String businessName;// 业务类型汉字
			String[] businessClass = getResources().getStringArray(R.array.hsxt_detail_business_type);
			// A positive amount gives businessClass[0]; zero or a negative amount gives
			// businessClass[1].
			if (act.getAmount() > 0.00) {
				businessName = businessClass[0];
			} else {
				businessName = businessClass[1];
			}

			holder.hsTableView.setText(R.id.tv_right, 0, act.getRefOEvidence());
			holder.hsTableView.setText(R.id.tv_right, 1, dateFormat.format(date));
			holder.hsTableView.setText(R.id.tv_right, 2, transName);
			holder.hsTableView.setText(R.id.tv_right, 3, businessName);
			holder.hsTableView.setText(R.id.tv_right, 4, nf.format(act.getAmount()));
			holder.hsTableView.setText(R.id.tv_right, 5, nf.format(act.getBalance()));

			// The shown type and business texts are read back into finals for the click listener.
			// A new listener is set on each bind, so a recycled view always opens the row it
			// currently shows.
			final String type = holder.hsTableView.getText(R.id.tv_right, 2);
			final String businessNames = holder.hsTableView.getText(R.id.tv_right, 3);
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 跳转到预付积分账户详情
					Intent intent = new Intent(aty, PointPrepayAccountDetailActivity.class);
					intent.putExtra("trade_sn", act.getRefOEvidence());
					intent.putExtra("type", type);// 业务类型
					intent.putExtra("transCode", transCode);// 交易代码
					intent.putExtra("businessName", businessNames);// 业务类型 汉字
					// resource_no and user_name are read when the row is tapped, so they carry the
					// values from the latest request.
					intent.putExtra("resource_no", resource_no);// 企业资源号
					intent.putExtra("user_name", user_name);// 操作人账户
					startActivity(intent);
				}
			});
			return v;
		}
	}

	/**
	 * Holds the table of a list row so that getView can skip findViewById and rebuilding the rows
	 * on recycled views.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}
}
