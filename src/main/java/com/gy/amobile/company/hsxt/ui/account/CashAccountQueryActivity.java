/*
 * Shows a paged, filterable list of cash-account transactions. Two popup menus set the `item` and
 * `period` filters. Each selection clears `cashTradeList`, resets `pageNo` to 1 and calls
 * `getCashActTradeList`. That method posts the filters with the stored employee account, and its
 * handler appends the returned rows, records `isHasNext` and switches between the list and the
 * no-data tips. Pull-down reloads page 1, while pull-up fetches the next page only while
 * `isHasNext` is true. `ListviewAdapter` renders each `CashAccount` as a six-row table and opens
 * `CashAccountQueryDetailActivity` when a row is tapped.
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
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CashAccount;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.ToolOrderBean;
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
 * 现金账户交易查询
 */
public class CashAccountQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.ll_type, click = true)
	private LinearLayout llType;

	@BindView(id = R.id.iv_dropdown_type, click = true)
	private ImageView ivType;

	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;

	@BindView(id = R.id.ll_date, click = true)
	private LinearLayout llDate;

	@BindView(id = R.id.iv_dropdown_date, click = true)
	private ImageView ivDate;

	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;

	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;

	private List<ToolOrderBean> tempList;

	/** 现金账户交易列表 */
	private List<CashAccount> cashTradeList = new ArrayList<CashAccount>();

	/**
	 * The adapter reads `cashTradeList` directly, so `refresh()` must follow every change to that
	 * list for the screen to match.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();

	/** 资源号,企业账号 */
	private String resource_no;
	/**
	 * `resource_no` and `user_name` are overwritten from the stored employee account on every
	 * request. The row click handler later forwards these latest values to the detail screen.
	 */
	private String user_name;

	private int selectItemType = 0;
	private int selectItemDate = 0;

	private ApplicationHelper appHelper = ApplicationHelper.getInstance();

	PopupMenu menuType;
	PopupMenu menuDate;

	private int count;
	/** 要加载第几页 */
	private int pageNo = 1;
	/** 交易时间段(格式: yyyy-MM-dd~yyyy-MM-dd) */
	private String period = "";
	/** all 表示全部；入账income 表示收入; 出账 disbursement 表示支出 */
	private String item = "";
	/** item=all(全部); item=income(收入;); item=disbursement(支出) */
	private String items[] = { "all", "income", "disbursement" };
	/** 是否有下一页数据,true为有下一页 */
	private boolean isHasNext;
	/** 一天的毫秒数 */
	private long day = 1000 * 60 * 60 * 24;

	// 查询的交易类型
	private String[] types;
	// 查询的日期范围
	private String[] dates;

	// 每页显示数据的大小
	private String pageSize = "10";
	/**
	 * This single `NumberFormat` is shared. `getNumberFormat` resets its fraction digits on every
	 * call. Example: precision 2 with 28500.0 gives "28,500.00" in a locale that groups with
	 * commas.
	 */
	private NumberFormat nf = NumberFormat.getInstance();

	/**
	 * 对数字进行格式化
	 * @param precision 保留小数点位数
	 * @param number double数字
	 * @retrun String str
	 */
	private String getNumberFormat(int precision, double number) {
		nf.setMinimumFractionDigits(precision);
		nf.setMaximumFractionDigits(precision);
		return nf.format(number);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initData() {
		super.initData();
		// The type menu's click position indexes both `types` and `items`, so both arrays must
		// list the same options in the same order: positions 0, 1 and 2 map to all, income and
		// disbursement.
		types = getResources().getStringArray(R.array.hsxt_point_acc_query_type);
		// Positions 0 to 4 of `dates` match the cases of the date switch below; any other position
		// leaves `period` unchanged.
		dates = getResources().getStringArray(R.array.hsxt_qkey_date);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// 设置Title的名称
		titleBar.setTitleText(getResources().getString(R.string.cash_detail_query));

		// 设置查询日期的选择按钮
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);

		// 设置查询类型的选择按钮
		menuType = new PopupMenu(aty);
		menuType.addItems(types);
		/** 对查询的类型剪头绑定监听器 */
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				tvType.setText(types[position]);
				menuType.setSelectorItem(position);
				// The arrow is rotated back from 180 to 0. The dismiss listener does the same when
				// the popup closes for any other reason.
				PopupMenu.dropRotation(ivType, 180, 0);
				menuType.dismiss();
				item = items[position];
				// Clearing the list and resetting to page 1 before fetching makes the response
				// replace the old rows rather than append to them. `refresh` empties the visible
				// list at once.
				cashTradeList.clear();
				pageNo = 1;
				adapter.refresh();
				getCashActTradeList();
			}
		});

		/** 对查询的日剪头绑定监听器 */
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180, 0);
				menuDate.dismiss();
				StringBuilder sb = new StringBuilder();
				// `period` is built as start~end in the yyyy-MM-dd format, with the end always
				// today's date.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
				String today = formatter.format(curDate);
				String data;
				
				switch (position) {

				case 0: // 当天
					period = sb.append(today).append("~").append(today).toString();
					break;

				case 1:// 最近一周（7天）
					// `day` is a long, so `day * 7` and `day * 365` are long products. Example:
					// 365 × 86,400,000 = 31,536,000,000 ms is subtracted from now without int
					// overflow.
					data = formatter.format(new Date(System.currentTimeMillis() - day * 7));
					period = sb.append(data).append("~").append(today).toString();
					break;

				case 2: // 最近一个月（30天）
					data = formatter.format(new Date(System.currentTimeMillis() - day * 30));
					period = sb.append(data).append("~").append(today).toString();
					break;

				case 3: // 最近半年（183天）
					data = formatter.format(new Date(System.currentTimeMillis() - day * 183));
					period = sb.append(data).append("~").append(today).toString();
					break;

				case 4:// 最近一年（365天）
					data = formatter.format(new Date(System.currentTimeMillis() - day * 365));
					period = sb.append(data).append("~").append(today).toString();
					break;
				}
				cashTradeList.clear();
				pageNo = 1;
				adapter.refresh();
				getCashActTradeList();
			}
		});

		/** 查询类型的按钮监听器 */
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivType, 180, 0);
			}
		});
		/** 查询日期的按钮监听器 */
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180, 0);
			}
		});
		listView.setAdapter(adapter);
		// 设置上拉下拉加载模式
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		/** 刷新数据的监听器 */
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {// 下拉刷新
					pageNo = 1;
					cashTradeList.clear();
					adapter.refresh();
					getCashActTradeList();
				} else if (isHasNext) { // 上拉加载更多,有下一页数据时加载
					// The page number is raised before the request. The handler lowers it again
					// when the result code is not "0", so the next pull-up asks for the same page.
					pageNo++;
					getCashActTradeList();
				} else {
					// With no next page, no request is sent; this only ends the pull-up animation.
					refreshView.onRefreshComplete();
				}

			}
		});

		// The screen starts on the tips view. The list only becomes visible after a successful
		// response that contains rows.
		setNotDatasTips(true);
	}

	/**
	 * 判断界面显示状态
	 * @param isNoDatas true:没数据时提示界面,false:有数据时列表界面,
	 */
	private void setNotDatasTips(boolean isNoDatas) {
		if (isNoDatas) {
			rlTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			rlTips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	private void getCashActTradeList() {
		// If there is no stored user or no employee account, no request is sent, and this method
		// does not end the refresh indicator.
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
			// The whole filter map is serialised into a single `params` field of the request.
			params.put("params", ipUtil.toString());

			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_QUERY));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {

					switch (msg.what) {
					case 200:
						ResultData data = (ResultData) msg.obj;
						if (data.getResultCode().equals("0")) {
							// Clearing again for page 1 means a first-page response always
							// replaces the list, even if rows were added after the reset.
							if (pageNo == 1) {
								cashTradeList.clear();
							}
							if (data.getCashTradeList() != null)
								cashTradeList.addAll(data.getCashTradeList());
							// `isHasNext` comes from the response and decides whether the next
							// pull-up sends a request.
							isHasNext = data.isHasNext();

							// 判断是否有数据显示
							if (cashTradeList == null || cashTradeList.isEmpty()) {
								setNotDatasTips(true);
							} else {
								setNotDatasTips(false);
							}
							adapter.refresh();
							listView.onRefreshComplete();
						} else {
							if (pageNo > 1) {
								pageNo--;
							}
							listView.onRefreshComplete();
						}
						break;
					// For 201 and 241 the tips view replaces the list, but any rows already in
					// `cashTradeList` are kept.
					case 201:
					case 241:
						setNotDatasTips(true);
						listView.onRefreshComplete();
						break;
					default:
						break;
					}
				};
			}, ResultData.class);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// The row and the arrow both open the same popup. The arrow rotates from 0 to 180 while
		// the popup is shown.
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

	@SuppressLint("SimpleDateFormat")
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cashTradeList.size();
		}

		/**
		 * `refresh` calls both `notifyDataSetChanged` and `notifyDataSetInvalidated` on each
		 * refresh.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return cashTradeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The table rows are built once per inflated view and stored in the tag. Reused views
			// only have their texts replaced below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) convertView.findViewById(R.id.hsTableView);
				// Row indexes 0 to 5 here are the indexes used by the `setText` and `getText`
				// calls further down.
				holder.hsTableView.addTableItem(0, -1, -1,getResources().getString( R.string.business_number), "");
				holder.hsTableView.addTableItem(1, -1, -1,getResources().getString( R.string.business_time), "");
				holder.hsTableView.addTableItem(2, -1, -1,getResources().getString( R.string.business_type), "");
				holder.hsTableView.addTableItem(3, -1, -1,getResources().getString( R.string.business_class), "");
				holder.hsTableView.addTableItem(4, -1, R.color.red2,getResources().getString( R.string.happened_sum), "");
				holder.hsTableView.addTableItem(5, -1, -1,getResources().getString( R.string.remainder_sum), "");
				holder.hsTableView.setIsListItem(true);// 设置是sclistview的布局
				holder.hsTableView.commit();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CashAccount cashAct = cashTradeList.get(position);

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// `transDate` is treated as epoch milliseconds and formatted in the device's default
			// time zone.
			long time = cashAct.getTransDate();
			Date date = new Date(time);
			String transDate = dateFormat.format(date);
			String transCode = cashAct.getTransCode();
			String transName = "";

			/** 交易名称 */
			String[] transNames = getResources().getStringArray(R.array.CashAccount_transName);

			/** 交易代码 */
			String[] transCodes = getResources().getStringArray(R.array.CashAccount_transCode);

			/**[收入,支出] */
			String[] businessType = getResources().getStringArray(R.array.hsxt_detail_business_type);

			// 按交易代码取交易名称
			if (transCode.equals(transCodes[0])) {
				transName = transNames[0]; // 现金转入
			} else if (transCode.equals(transCodes[1])) {
				transName = transNames[1]; // 现金转存
			} else if (transCode.equals(transCodes[2])) {
				transName = transNames[2]; // 现金提现
			} else if (transCode.equals(transCodes[3]) || transCode.equals(transCodes[6])) {
				transName = transNames[3]; // 汇豆转存
			} else if (transCode.equals(transCodes[4])) {
				transName = transNames[4]; // 现金转出
			} else if (transCode.equals(transCodes[5])) {
				transName = transNames[5]; // 转存负调
			} else if (transCode.equals(transCodes[7])) {
				transName = transNames[6]; // 提现负调
			} else if (transCode.equals(transCodes[8])) {
				transName = transNames[7]; // 汇豆转存负调
			}

			// 业务类型
			String busType;
			// Only a strictly positive amount counts as `businessType[0]`. Zero and negative
			// amounts, for example -500.0, get `businessType[1]`.
			if (cashAct.getAmount() > 0.0) {
				busType = businessType[0]; // 收入
			} else {
				busType = businessType[1]; // 支出
			}

			holder.hsTableView.setText(R.id.tv_right, 0, cashAct.getRefOEvidence());
			holder.hsTableView.setText(R.id.tv_right, 1, transDate);
			holder.hsTableView.setText(R.id.tv_right, 2, transName); // 交易名称
			holder.hsTableView.setText(R.id.tv_right, 3, busType); // 收入，支出
			// The amount is turned into a string and parsed back, then formatted with two
			// decimals. Example: -500.0 becomes "-500.00".
			holder.hsTableView.setText(R.id.tv_right, 4, getNumberFormat(2, Double.parseDouble(cashAct.getAmount() + "")) + "");
			holder.hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(cashAct.getBalance() + "")) + "");

			// The transaction name and income/expense label are read back from the table and
			// captured as finals, so the click listener sends what this row shows.
			final String type = holder.hsTableView.getText(R.id.tv_right, 2);
			final String bType = holder.hsTableView.getText(R.id.tv_right, 3);

			// The listener is set on every bind, so a reused view opens the `CashAccount` at its
			// current position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty, CashAccountQueryDetailActivity.class);
					intent.putExtra("trade_sn", cashAct.getRefOEvidence());
					intent.putExtra("srcOrderNo", cashAct.getSrcOrderNo());
					intent.putExtra("type", type); // 交易名称
					intent.putExtra("bType", bType); // 收入，支出
					intent.putExtra("resource_no", resource_no);
					intent.putExtra("user_name", user_name);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * The holder keeps the row's table so that `getView` can skip `findViewById` and table
	 * construction on reused views.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}
}
