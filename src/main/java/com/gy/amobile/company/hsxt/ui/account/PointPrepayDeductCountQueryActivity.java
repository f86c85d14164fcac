/*
 * Shows a paged statistics list of point-prepay deductions for the logged-in enterprise account.
 * Two popup menus choose a statistics item (with a terminal type) and a date range. Each choice
 * resets paging and the list, then calls getStatisticsPrepaidIntegralDeduct, which builds request
 * parameters from shared fields and the stored user, posts them, and in its Handler appends a page
 * to datas and stores the total and the has-next flag. ListviewAdapter renders datas as one small
 * table per row, and refreshView fills the header table from that total. Pull-to-refresh reloads
 * or fetches further pages.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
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
 * 抵扣消费提现查询
 */
public class PointPrepayDeductCountQueryActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;

	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;

	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;

	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;

	@BindView(id = R.id.headView)
	private View headView;

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;

	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;

	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;

	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;

	/**
	 * Header table built in initWidget with seven rows: row 0 is the title and rows 1 to 6 are
	 * three pairs of an amount and its cash equivalent, filled by refreshView.
	 */
	private HSTableView hsTableView;

	private PopupMenu menuType;
	private PopupMenu menuDate;

	/**
	 * Reads datas directly, so datas must be changed only on the UI thread and followed by
	 * adapter.refresh().
	 */
	private ListviewAdapter adapter = new ListviewAdapter();

	private String[] types;
	private String[] dates;

	/**
	 * Indexed by the type-menu position: positions 0 to 3 all map to the first code and position 4
	 * to the second, so terminalType is only sent for positions 0 to 3.
	 */
	private String[] items = new String[] { "scdsbt", "scdsbt", "scdsbt",
			"scdsbt", "scdsbo" };

	/**
	 * Text of the chosen type; getView compares it to types[4] to switch the second column between
	 * operator and terminal number.
	 */
	private String selectType;

	/**
	 * Milliseconds in one day (86,400,000); the long suffix keeps 365 * day from overflowing int
	 * arithmetic.
	 */
	private long day = 86400 * 1000L;

	/**
	 * Loaded from preferences in initData and may stay null, in which case refreshView shows the
	 * no-data tips instead of totals.
	 */
	private GlobalParams gParams = null;
	/**
	 * 1-based page index sent with each request; reset to 1 on every filter change or pull-down,
	 * and raised by 1 only when the server reported a further page.
	 */
	private int pageNo = 1;
	// 统计期(查询日期)
	private String period = "";
	// 统计项
	private String item = "";
	// 每页条数
	private String pageSize = "10";

	/**
	 * Summary of the whole query returned with each page; refreshView needs it non-null to show
	 * the header.
	 */
	private PrepaidIntegralAccount total;
	private List<PrepaidIntegralAccount> datas = new ArrayList<PrepaidIntegralAccount>();
	/**
	 * Set from each response; a pull-up with this false just ends the refresh animation without a
	 * request.
	 */
	private boolean isHasNext;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	protected void initData() {
		super.initData();
		// Fetched once here, so a later change of the stored parameters is not seen until the
		// activity is recreated.
		gParams = (GlobalParams) Utils
				.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		types = getResources().getStringArray(R.array.hsxt_point_prepay_query_type);
		dates = getResources().getStringArray(R.array.hsxt_query_data);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void initWidget() {
		super.initWidget();
		// 初始化sub标题栏
		titleBar.setTitleText(getResources().getString(
				R.string.deduct_count_query));

		// The date menu is half the screen width, while the type menu uses the default width.
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		menuType.addItems(types);

		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				menuType.setSelectorItem(position);
				PopupMenu.setTextShow(aty, tvType, types[position]);
				PopupMenu.dropRotation(ivType, 180, 0);
				menuType.dismiss();

				selectType = types[position];
				// item and terminalType are shared with the request builder; position 4 leaves
				// terminalType at its previous value, but that value is not sent because item is
				// then not the first code.
				item = items[position];
				switch (position) {
				case 0:
					terminalType = "SHOP";
					break;
				case 1:
					terminalType = "MCR";
					break;
				case 2:
					terminalType = "POS";
					break;
				case 3:
					terminalType = "WEB";
					break;
				default:
					break;
				}

				// Resets paging and clears the old rows and total before fetching, so the no-data
				// tips show until the new response arrives.
				pageNo = 1;
				datas.clear();
				total = null;
				setNotDatasTips(true);
				adapter.refresh();
				getStatisticsPrepaidIntegralDeduct();
			}
		});

		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180, 0);
				menuDate.dismiss();

				StringBuilder sb = new StringBuilder();
				// Builds "start~today" in yyyy-MM-dd, with start 30, 90, 183 or 365 days before
				// now for positions 0 to 3; for 30 days the offset is 30 * 86,400,000 =
				// 2,592,000,000 ms. Any other position leaves period unchanged.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());
				String today = formatter.format(curDate);
				switch (position) {
				case 0:
					String data = formatter.format(new Date(System.currentTimeMillis() - (30 * day)));
					period = sb.append(data).append("~").append(today).toString();
					break;
				case 1:
					String data1 = formatter.format(new Date(System.currentTimeMillis() - (90 * day)));
					period = sb.append(data1).append("~").append(today).toString();
					break;
				case 2:
					String data2 = formatter.format(new Date(System.currentTimeMillis() - (183 * day)));
					period = sb.append(data2).append("~").append(today).toString();
					break;
				case 3:
					String data3 = formatter.format(new Date(System.currentTimeMillis() - (365 * day)));
					period = sb.append(data3).append("~").append(today).toString();
					break;
				default:
					break;
				}
				
				datas.clear();
				total = null;
				setNotDatasTips(true);
				adapter.refresh();
				pageNo = 1;
				getStatisticsPrepaidIntegralDeduct();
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

		// 填充head数据
		hsTableView = (HSTableView) headView.findViewById(R.id.hs_tableview);
		hsTableView.addTableItem(0,
				getResources().getString(R.string.total), "", -1, false);
		hsTableView.addTableItem(1,
				getResources().getString(R.string.consume_points), "", R.color.red2, true);
		hsTableView.addTableItem(2,
				getResources().getString(R.string.equivalent_advance_payment), "", R.color.red2, true);
		hsTableView.addTableItem(3,
				getResources().getString(R.string.consume_cancel_amounts), "", R.color.red2, true);
		hsTableView.addTableItem(4,
				getResources().getString(R.string.equivalent_advance_payment), "", R.color.red2, true);
		hsTableView.addTableItem(5,
				getResources().getString(R.string.true_reduce), "", R.color.red2, true);
		hsTableView.addTableItem(6,
				getResources().getString(R.string.equivalent_advance_payment), "", R.color.red2, true);
		// The header is committed once with empty values; refreshView later sets only the
		// right-hand text of rows 1 to 6.
		hsTableView.setIsListItem(true);
		hsTableView.commit();

		listView.setAdapter(adapter);
		// BOTH lets pulling from the start reload page 1 and pulling from the end load the next
		// page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// total is kept here, so the header keeps old figures until the response
					// replaces them.
					pageNo = 1;
					datas.clear();
					adapter.refresh();
					getStatisticsPrepaidIntegralDeduct();
				} else {
					// 上拉加载更多
					if(isHasNext){
						pageNo+=1;
						getStatisticsPrepaidIntegralDeduct();
					}else{
						// onRefreshComplete must still be called, otherwise the loading indicator
						// stays visible when no more pages exist.
						refreshView.onRefreshComplete();
					}
				}
			}
		});
		// No request is made on start; period and item stay empty strings until the user picks
		// from a menu or pulls the list.
		setNotDatasTips(true);
	}

	/**
	 * 无数据提示
	 * 
	 * @param flag
	 *            true为无，false为有
	 */
	private void setNotDatasTips(boolean flag) {
		if (flag) {
			headView.setVisibility(View.GONE);
			rlTips.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			headView.setVisibility(View.VISIBLE);
			rlTips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 更新数据,计算
	 */
	@SuppressLint("ResourceAsColor")
	private void refreshView(){
		// Minimum two fraction digits with the default maximum, e.g. 100 shows as "100.00" and
		// 100.5 with rate 0.5 gives 50.25, shown as "50.25".
		NumberFormat nf = NumberFormat.getInstance(); 
		nf.setMinimumFractionDigits(2); 	
		if(total != null && gParams != null){
			double allAmount = total.getAllAmount();
			double outAmount = total.getAllOutAmount();
			double inAmount = total.getAllInAmount();
			double rate = gParams.getIntegralToCashRate();
			
			hsTableView.setText(R.id.tv_right, 1, nf.format(allAmount));
			// Each cash-equivalent row is the point amount times the integral-to-cash rate from
			// the global parameters.
			hsTableView.setText(R.id.tv_right, 2, nf.format(allAmount*rate));
			hsTableView.setText(R.id.tv_right, 3, nf.format(outAmount));
			hsTableView.setText(R.id.tv_right, 4, nf.format(outAmount*rate));
			hsTableView.setText(R.id.tv_right, 5, nf.format(inAmount));
			hsTableView.setText(R.id.tv_right, 6, nf.format(inAmount*rate));
	 		hsTableView.setTextColor(R.id.tv_right,R.color.red2);
		}else{
			// A null total or missing global parameters hides the header and list even if rows
			// were loaded.
			setNotDatasTips(true);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_type:
		case R.id.iv_dropdown_type:
			// Opening rotates the arrow from 0 to 180; both the item click handler and the dismiss
			// listener rotate it back.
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
		 * Called after every change to datas so the list redraws with the current rows.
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
			// A fresh row and table are inflated for every call, so the table never carries items
			// from an earlier row.
			ViewHolder holder = new ViewHolder();
			v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
			holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
			holder.tvDetail = (TextView) v.findViewById(R.id.tv_details);
			holder.tvDetail.setVisibility(View.GONE);

			// The type at index 4 shows an operator number in row 1, and the other types show a
			// terminal number; rows 2 to 4 are the same for both.
			if (!StringUtils.isEmpty(selectType)
					&& selectType.equals(types[4])) {
				holder.hsTableView.addTableItem(0, -1, -1, getResources()
						.getString(R.string.statistical_date), "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources()
						.getString(R.string.operator_number), "");
				holder.hsTableView.addTableItem(2, -1, R.color.red2, getResources()
						.getString(R.string.consume_points), "");
				holder.hsTableView.addTableItem(3, -1, R.color.red2, getResources()
						.getString(R.string.consume_cancel_amounts), "");
				holder.hsTableView.addTableItem(4, -1, R.color.red2, getResources()
						.getString(R.string.true_reduce), "");
			} else {
				holder.hsTableView.addTableItem(0, -1, -1, getResources()
						.getString(R.string.statistical_date), "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources()
						.getString(R.string.terminal_number), "");
				holder.hsTableView.addTableItem(2, -1, R.color.red2, getResources()
						.getString(R.string.consume_points), "");
				holder.hsTableView.addTableItem(3, -1, R.color.red2, getResources()
						.getString(R.string.consume_cancel_amounts), "");
				holder.hsTableView.addTableItem(4, -1, R.color.red2, getResources()
						.getString(R.string.true_reduce), "");
			}
			holder.hsTableView.setIsListItem(true);
			holder.hsTableView.commit();

			PrepaidIntegralAccount act = datas.get(position);
			
			NumberFormat nf = NumberFormat.getInstance();
			nf.setMinimumFractionDigits(2);
			// Exactly two decimals, e.g. 3.456 is shown as "3.46".
			nf.setMaximumFractionDigits(2);
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			// getTransDate is used as epoch milliseconds and shown as yyyy-MM-dd.
			Date date = new Date(act.getTransDate());
			if (!StringUtils.isEmpty(selectType)
					&& selectType.equals(types[4])) {
				holder.hsTableView.setText(R.id.tv_right, 0, dateFormat.format(date));
				holder.hsTableView.setText(R.id.tv_right, 1, act.getOperId());
				holder.hsTableView.setText(R.id.tv_right, 2, nf.format(act.getAmount()));
				holder.hsTableView.setText(R.id.tv_right, 3, nf.format(act.getOutamount()));
				holder.hsTableView.setText(R.id.tv_right, 4, nf.format(act.getInamount()));
			} else {
				holder.hsTableView.setText(R.id.tv_right, 0, dateFormat.format(date));
				holder.hsTableView.setText(R.id.tv_right, 1, act.getTermNo());
				holder.hsTableView.setText(R.id.tv_right, 2, nf.format(act.getAmount()));
				holder.hsTableView.setText(R.id.tv_right, 3, nf.format(act.getOutamount()));
				holder.hsTableView.setText(R.id.tv_right, 4, nf.format(act.getInamount()));
			}

			return v;
		}
	}

	static class ViewHolder {
		HSTableView hsTableView;
		TextView tvDetail;
	}

	/**
	 * Silently does nothing when no user or employee account is stored, so the refresh indicator
	 * is not stopped on that path.
	 */
	private void getStatisticsPrepaidIntegralDeduct() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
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
			ipUtil.put("item", item);
			ipUtil.put("period", period);
			ipUtil.put("pageNo", String.valueOf(pageNo));
			ipUtil.put("pageSize", pageSize);
			// terminalType is only added for the first item code, which positions 0 to 3 of the
			// type menu set.
			if("scdsbt".equals(item)){
				ipUtil.put("terminalType", terminalType);
			}

			StringParams params = new StringParams();
			// All query fields travel as one string under the single key "params".
			params.put("params", ipUtil.toString());

			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(
					ApiUrl.HSXT_COMPANY_GET_PREPAY_DEDUCT_ACCOUNT_TOTAL));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					// Code 200 with result code "0" stores the page; for page 1 the list is
					// cleared first, so a pull-down replaces the rows rather than appending. A
					// later page appends to the rows already shown.
					case 200:
						ResultData data = (ResultData)msg.obj;
						if(data.getResultCode().equals("0")){
							if(pageNo == 1){
								datas.clear();
							}
							datas.addAll(data.getData());
							total = data.getTotal();
							isHasNext = data.isHasNext();
							// The no-data state follows the accumulated list, not just this page,
							// so an empty later page keeps earlier rows visible.
							if (datas == null || datas.isEmpty()) {
								setNotDatasTips(true);
							}else{
								setNotDatasTips(false);
							}
							adapter.refresh();
							refreshView();
						}
						listView.onRefreshComplete();
						break;
					// Codes 201 and 241 switch to the no-data tips but leave datas and total as
					// they were.
					case 201:
					case 241:
						setNotDatasTips(true);
						listView.onRefreshComplete();
						break;
					default:
						listView.onRefreshComplete();
						break;
					}
				};
			}, ResultData.class);
		}
	}
	
	/**
	 * Terminal filter set by type-menu positions 0 to 3 and read by the request builder; it is
	 * null until such a position is first chosen.
	 */
	private String terminalType;
}
