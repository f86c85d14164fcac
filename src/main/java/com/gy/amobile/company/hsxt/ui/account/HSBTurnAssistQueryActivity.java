/*
 * Shows a paged, pull-to-refresh list of transaction records for the enterprise of the employee
 * who is logged in. The list can be filtered by date range and, for one resource type, by an
 * income or expense category. Choosing from either popup menu updates the shared period or item
 * field, empties the list, resets pageNo to 1 and calls getHsbTransferCashTradeList. That method
 * builds one params string and posts it to one of two endpoints, picked by resType. Its Handler
 * adds the returned page to the shared list, stores isHasNext for pull-up paging, switches the
 * empty-tips view and refreshes ListviewAdapter, which draws each HsbAccount as a six-row table
 * and opens the detail screen when tapped.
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
 * 
 * 互生币转互助金明细查询Activity
 * 
 */
public class HSBTurnAssistQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;

	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;

	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;

	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;

	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;

	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;
	
	/**
	 * Both menus are built in initWidget, and their item positions index the types and dates
	 * arrays.
	 */
	PopupMenu menuDate;
	PopupMenu menuType;

	/**
	 * The adapter and the request Handler share this list: filter changes and page-1 results empty
	 * it, and later pages are appended to it.
	 */
	private List<HsbAccount> list = new ArrayList<HsbAccount>();
	final ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * Reloaded from the stored user on each request; the value "S" picks the endpoint, the extra
	 * params and the result field the list is filled from.
	 */
	private String resType = "";
	private int selectItemType = 0;
	private int selectItemDate = 0;
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	/**
	 * Page numbers start at 1; a pull-up adds 1 only while isHasNext is true.
	 */
	private int pageNo = 1;
	/**
	 * Stays empty until a date is picked; after that it holds "start~end" as two yyyy-MM-dd dates.
	 */
	private String period = "";
	private String item = "";
	private boolean isHasNext;
	/**
	 * The chosen type position indexes this array, so the type menu may have at most three
	 * entries, in this order.
	 */
	private String[] items = { "all", "income", "disbursement" };
	private String[] types;
	private String[] dates;
	/**
	 * One day in milliseconds, 86,400,000, kept as a long so that 365 * day (31,536,000,000) does
	 * not overflow int.
	 */
	private long day = (long) 1000l * 24 * 60 * 60;
	private String pageSize = "10";

	/**
	 * Set on each request and passed on to the detail screen, so they hold the values from the
	 * latest request.
	 */
	private String resource_no;
	private String user_name;

	/**
	 * 加载数据
	 */
	@Override
	protected void initData() {
		super.initData();
		// Both arrays must be loaded before initWidget gives them to the popup menus.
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
		titleBar.setTitleText(getResources().getString(R.string.assist_gold_account_detail_query));
		// 初始化日期Dropdown
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);

		// 初始化类别Dropdown
		menuType = new PopupMenu(aty);
		menuType.addItems(types);

		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvType.setText(types[position]);
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180f, 0f);
				menuType.dismiss();

				// Only the item filter changes here; period is kept.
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
				PopupMenu.dropRotation(ivDate, 180f, 0f);
				menuDate.dismiss();

				// Every case ends on today and starts a fixed number of days back, e.g. case 1
				// subtracts 7 * day = 604,800,000 ms. A position above 4 leaves period unchanged.
				StringBuilder sb = new StringBuilder();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());
				String today = formatter.format(curDate);
				String end = today + " 23:59:59";
				String start = "";

				switch (position) {
				case 0:// 今天
					period = sb.append(today).append("~").append(today).toString();
					break;
				case 1:// 最近一周
					start = formatter.format(new Date(System.currentTimeMillis() - 7 * day));
					period = sb.append(start).append("~").append(today).toString();
					break;
				case 2:// 最近一个月
					start = formatter.format(new Date(System.currentTimeMillis() - 30 * day));
					period = sb.append(start).append("~").append(today).toString();
					break;
				case 3:// 最近半年
					start = formatter.format(new Date(System.currentTimeMillis() - 183 * day));
					period = sb.append(start).append("~").append(today).toString();
					break;
				case 4:// 最近一年
					start = formatter.format(new Date(System.currentTimeMillis() - 365 * day));
					period = sb.append(start).append("~").append(today).toString();
					break;
				}

				// The list is emptied and redrawn before the request, so results from the old
				// filter are not shown while the new page loads.
				list.clear();
				pageNo = 1;
				adapter.refresh();
				getHsbTransferCashTradeList();
			}
		});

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
		// BOTH allows pulling from the top to reload and from the bottom to page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull from the top reloads page 1. A pull from the bottom asks for the next
				// page only if the last reply said one exists; otherwise it just stops the
				// spinner.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageNo = 1;
					list.clear();
					adapter.refresh();
					getHsbTransferCashTradeList();
				} else if (isHasNext) {
					pageNo++;
					getHsbTransferCashTradeList();
				} else {
					refreshView.onRefreshComplete();
				}
			}
		});
		// The list starts out hidden behind the tips view. No request is sent until a menu choice
		// or a pull.
		setNotDatasTips(true);
	}

	/***
	 * 设置条目是否存在的提示
	 * 
	 * @param flag
	 */
	private void setNotDatasTips(boolean flag) {
		// Exactly one of the tips panel and the list is visible at a time.
		if (flag) {
			rlTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			rlTips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 
	 * 获取交易明细列表
	 * 
	 */
	private void getHsbTransferCashTradeList() {

		// Nothing is sent if there is no stored user or the user has no employee account.
		User userinfo = (User) Utils.getObjectFromPreferences("userinfo");
		EmployeeAccount employeeAct = null;
		if (userinfo != null) {
			employeeAct = userinfo.getEmployeeAccount();
			if (userinfo.getBaseInfo() != null) {
				resType = userinfo.getBaseInfo().getResType();
			}
		}
		if (employeeAct != null) {
			resource_no = employeeAct.getEnterpriseResourceNo();
			user_name = employeeAct.getAccountNo();
			InputParamsUtil ipUtil = new InputParamsUtil();

			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("period", period);
			ipUtil.put("pageNo", pageNo + "");
			ipUtil.put("pageSize", pageSize);

			String url = "";
			// For type "S" the trade-list endpoint gets the extra item and type params; other
			// types use the aid-fund list endpoint without them.
			if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
				url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_TRADE_LIST));
				ipUtil.put("item", item);
				ipUtil.put("type", "searchdirected");

			} else {
				url = AnalyzeUtils.getUrl(PersonHsxtConfig
						.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_TRANSFER_CHARITABLE_AID_FUND_TRADE_LIST));
			}
			StringParams params = new StringParams();
			// All inputs go to the server as one string under the single key "params".
			params.put("params", ipUtil.toString());

			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// For 200 the page is merged; 201 and 241 show the tips without emptying the
					// list; any other code only stops the refresh spinner.
					switch (msg.what) {
					case 200:
						ResultData data = (ResultData) msg.obj;
						// If the result code is not "0", the list is left as it was.
						if (data.getResultCode().equals("0")) {
							// Page 1 replaces the contents and later pages are appended. This
							// clear also drops rows that were added while the request was in
							// flight.
							if (pageNo == 1)
								list.clear();
							if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
								if (data.getAaData() != null) {
									list.addAll(data.getAaData());
								}
							} else {
								if (data.getHsbCharitableAidFundTradeList() != null) {
									list.addAll(data.getHsbCharitableAidFundTradeList());
								}
							}
							isHasNext = data.isHasNext();
							// The tips view is shown only when the list is still empty after the
							// merge.
							if (list != null && !list.isEmpty()) {
								setNotDatasTips(false);
							}else{
								setNotDatasTips(true);
							}

							adapter.refresh();
						}
						listView.onRefreshComplete();
						break;

					case 201:
					case 241:
						setNotDatasTips(true);
						listView.onRefreshComplete();
						break;

					default:
						listView.onRefreshComplete();
						break;
					}
				}
			}, ResultData.class);
		}

	}

	// List适配器
	private class ListviewAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		/**
		 * Calls both the changed and the invalidated notifications, so the ListView rebuilds its
		 * rows after any change to list.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			// The six labelled rows are built once per new view. Recycled views keep their rows
			// and only get new values.
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.hsTableView.addTableItem(0, -1, -1,
						HSBTurnAssistQueryActivity.this.getResources().getString(R.string.transaction_serial_number),
						"");
				holder.hsTableView.addTableItem(1, -1, -1,
						HSBTurnAssistQueryActivity.this.getResources().getString(R.string.business_time), "");
				holder.hsTableView.addTableItem(2, -1, -1,
						HSBTurnAssistQueryActivity.this.getResources().getString(R.string.business_type), "");
				holder.hsTableView.addTableItem(3, -1, -1,
						HSBTurnAssistQueryActivity.this.getResources().getString(R.string.business_class), "");
				holder.hsTableView.addTableItem(4, -1, R.color.red2,
						HSBTurnAssistQueryActivity.this.getResources().getString(R.string.happened_sum), "");
				holder.hsTableView.addTableItem(5, -1, -1,
						HSBTurnAssistQueryActivity.this.getResources().getString(R.string.after_deal_sum), "");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}

			final HsbAccount act = list.get(position);

			// Always two decimals, e.g. 12.5 becomes "12.50"; grouping separators follow the
			// default locale.
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			nf.setMaximumFractionDigits(2);

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// getTransDate is used as milliseconds since the epoch.
			long time = act.getTransDate();
			Date date = new Date(time);
			String transDate = dateFormat.format(date);

			String transCode = act.getTransCode();
			String transName = "";
			String[] transNames = HSBTurnAssistQueryActivity.this.getResources().getStringArray(
					R.array.HSBAccount_transName);
			String[] transCodes = HSBTurnAssistQueryActivity.this.getResources().getStringArray(
					R.array.HSBAccount_transCode);
			// The code is matched by position in two parallel resource arrays, and only their
			// first two entries are checked; any other code leaves the type row blank.
			if (transCode.equals(transCodes[0])) {
				transName = transNames[0];
			} else if (transCode.equals(transCodes[1])) {
				transName = transNames[1];
			}

			String businessName = "";
			String[] businessClass = HSBTurnAssistQueryActivity.this.getResources().getStringArray(
					R.array.hsxt_detail_business_type);
			// A positive amount takes the first business class; zero or negative, e.g. -5.00,
			// takes the second.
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

			// The detail screen receives the strings the row shows, read back from the table.
			final String type = holder.hsTableView.getText(R.id.tv_right, 2);
			final String businessNames = holder.hsTableView.getText(R.id.tv_right, 3);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putString("trade_sn", act.getRefOEvidence());
					bundle.putString("businessName", businessNames);
					bundle.putString("type", type);
					bundle.putString("resource_no", resource_no);
					bundle.putString("user_name", user_name);
					showActivity(aty, HSBTurnAssistQueryDetailActivity.class, bundle);
				}
			});

			return v;
		}
	}

	/**
	 * 按钮点击事件
	 * 
	 * @param v
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		// The container and its arrow open the same menu. The arrow turns from 0 to 180 degrees on
		// opening and back when the menu is dismissed.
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
	 * Holds the row's table so recycled views skip findViewById and rebuilding the rows.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}
}
