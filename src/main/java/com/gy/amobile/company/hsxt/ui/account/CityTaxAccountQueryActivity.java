/*
 * Shows a paged, pull-to-refresh list of city tax joint account transactions for the enterprise of
 * the employee saved in preferences, filtered by a type and a date period picked from two popup
 * menus. Picking a filter or pulling down resets to page 1, clears the list and calls
 * getCashActTradeList. Its handler appends the returned rows and switches between the list and the
 * empty-data tips. Pulling up asks for the next page only while the last response reported one.
 * ListviewAdapter draws each row as a seven-row table, and tapping a row opens the detail screen
 * with that row's serial, name and type plus the resource_no and user_name from the last request.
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
import com.gy.amobile.company.hsxt.model.CityTaxJointAct;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 
 * 城市税务对接账户查询
 * 
 */
public class CityTaxAccountQueryActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/** 类型 **/
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	/** 类型下拉菜单 **/
	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;
	/** 类型 **/
	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;
	/** 日期 **/
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	/** 日期下拉菜单 **/
	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;
	/** 日期 **/
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	/** 下拉刷新 **/
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	/**
	 * Shown in place of the list whenever there is nothing to show; setNotDatasTips swaps the
	 * visibility of the two views.
	 */
	@BindView(id = R.id.rl_tips)
	private RelativeLayout rlTips;
	/**
	 * Backs the adapter. Filter changes and pull-down clear it; each successful page response
	 * appends to it.
	 */
	private List<CityTaxJointAct> cityTaxList = new ArrayList<CityTaxJointAct>();
	private List<ToolOrderBean> tempList;
	/**
	 * Reads cityTaxList of this activity directly, so any change to the list must be followed by
	 * adapter.refresh().
	 */
	final ListviewAdapter adapter = new ListviewAdapter();
	/** 选中项位置 **/
	private int selectItemType = 0, selectItemDate = 0, count;
	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	private PopupMenu menuType, menuDate;
	/**
	 * Page numbers start at 1 and are sent as a string together with the fixed pageSize.
	 */
	private int pageNo = 1;
	/**
	 * Both are sent as empty strings until the user picks a menu entry.
	 */
	private String period = "", item = "";
	private String[] types;
	/**
	 * Indexed by the type menu position, so the order of hsxt_point_acc_query_type must match
	 * these three request values.
	 */
	private String[] dates, items = { "all", "income", "disbursement" };
	/**
	 * One day in milliseconds, 86,400,000. Because it is a long, 365 * day = 31,536,000,000 does
	 * not overflow int arithmetic.
	 */
	private long day = 24 * 60 * 60 * 1000;
	/**
	 * Set on every request and reused by row clicks to fill the detail intent.
	 */
	private String resource_no,user_name;
	private String pageSize = "10";

	@Override
	protected void initData() {
		super.initData();
		// Both menus are filled from these arrays in initWidget.
		types = getResources().getStringArray(R.array.hsxt_point_acc_query_type);
		dates = getResources().getStringArray(R.array.hsxt_tax_qkey_date);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_query);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.city_tax_butt_joint_account_query));

		// 日期、类型下拉菜单
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		menuType.addItems(types);

		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvType.setText(types[position]);
				menuType.setSelectorItem(position);

				PopupMenu.dropRotation(ivType, 180f, 0f); // 下拉动画
				menuType.dismiss();

				// For example, position 1 sends item "income".
				item = items[position];

				// The list is cleared and redrawn before the request, so old rows vanish at once.
				// pageNo must be back at 1 so the response handler treats the result as a fresh
				// first page.
				cityTaxList.clear();
				pageNo = 1;
				adapter.refresh();
				getCashActTradeList();

			}
		});

		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvDate.setText(dates[position]);
				menuDate.setSelectorItem(position);

				PopupMenu.dropRotation(ivDate, 180f, 0f); // 下拉动画
				menuDate.dismiss();

				// Builds period as "start~end" in yyyy-MM-dd. Position 0 leaves the start empty
				// ("~" plus today), position 1 uses today for both ends, and position 2 starts 365
				// days before now.
				StringBuilder sb = new StringBuilder();
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Date curDate = new Date(System.currentTimeMillis());
				String today = formatter.format(curDate);

				// Any other position keeps the previous period but still reloads page 1.
				switch (position) {
				case 0:
					// 无下限
					period = sb.append("~").append(today).toString();
					break;
				case 1:
					// 今日
					period = sb.append(today).append("~").append(today).toString();
					break;
				case 2:
					// 近一年
					Date yearDate = new Date(System.currentTimeMillis() - 365 * day);
					String yearStr = formatter.format(yearDate);
					period = sb.append(yearStr).append("~").append(today).toString();
					break;
				}
				cityTaxList.clear();
				pageNo = 1;
				adapter.refresh();
				getCashActTradeList();

			}
		});
		// Turns the arrow back when the menu closes, including when it is closed without a choice.
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivType, 180f, 0f); // 下拉动画
			}
		});

		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				PopupMenu.dropRotation(ivDate, 180f, 0f); // 下拉动画
			}
		});

		listView.setAdapter(adapter);
		// Allows both pulling from the start and pulling from the end; onRefresh tells them apart
		// with getCurrentMode.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// 下拉刷新
					pageNo = 1;
					cityTaxList.clear();
					adapter.refresh();
					getCashActTradeList();
				} else {
					// 上拉加载更多
					if (isHasNext) {
						pageNo++;
						getCashActTradeList();
					} else {
						refreshView.onRefreshComplete();
					}

				}
			}
		});
		// The list starts hidden, so the first request comes from a menu choice and not from a
		// pull.
		setNotDatasTips(true);
	}

	/**
	 * Starts false, so pulling up loads nothing until a response reports more data.
	 */
	private boolean isHasNext;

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

	/**
	 * Requests one page with the current item, period and pageNo. When no saved user or employee
	 * account is found, nothing is sent.
	 */
	private void getCashActTradeList(){
		EmployeeAccount employeeAct = null;
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if(userinfo != null){
			employeeAct = userinfo.getEmployeeAccount();
		}
		
		if(employeeAct != null){
			resource_no = employeeAct.getEnterpriseResourceNo();
			user_name  = employeeAct.getAccountNo();
			
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("item", item);
			ipUtil.put("period", period);
			ipUtil.put("pageNo", pageNo+"");
			ipUtil.put("pageSize", pageSize);
			
			
			StringParams params = new StringParams();
			// All fields travel as a single "params" value built from the InputParamsUtil string.
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CITY_TAX_ACT_TRADE_LIST));
			AnalyzeUtils.getSingleBean(aty, url, params,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// 200 carries a parsed CityTaxJointAct. 241 and 201 both show the
							// empty-data tips. Other codes are ignored.
							switch (msg.what) {
							case 200:
								CityTaxJointAct data = (CityTaxJointAct) msg.obj;
									// Only resultCode "0" updates the list. Any other code just ends
									// the refresh indicator.
									if (data.getResultCode().equals("0")) {
										// A first-page result replaces whatever is listed instead
										// of adding to it.
										if (pageNo == 1) {
											cityTaxList.clear();
										}
										cityTaxList.addAll(data.getData());
										// Replaced on every successful page, so the latest
										// response decides whether pull-up keeps loading.
										isHasNext = data.isHasNext();// 判断是否有下页数据
										if (cityTaxList == null
												|| cityTaxList.isEmpty()) {
											setNotDatasTips(true);
										} else {
											setNotDatasTips(false);
										}
										listView.onRefreshComplete();
										adapter.refresh();
									} else {
										// Steps the page back so the next pull-up asks for the
										// same page again. For example, a failed page 3 sets
										// pageNo to 2, and the next pull-up requests 3 again.
										if (pageNo > 1) {
											pageNo--;
										}
										listView.onRefreshComplete();
									}
								break;
							// 无数据
							case 241:
								setNotDatasTips(true);
								listView.onRefreshComplete();
								break;
							case 201:
								setNotDatasTips(true);
								listView.onRefreshComplete();
								break;
							default:
								break;
							}
						}
					}, CityTaxJointAct.class);
		}
	
	}
	/**
	 * The container and its arrow open the same menu. The arrow turns 0 to 180 degrees on open and
	 * back when the menu closes.
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		switch (v.getId()) {

		case R.id.ll_type:
		case R.id.iv_dropdown_type:
			// 选择类型
			menuType.showAsDropDown(llType);
			PopupMenu.dropRotation(ivType, 0f, 180f); // 下拉动画
			break;
		case R.id.ll_date:
		case R.id.iv_dropdown_date:
			// 选择日期
			menuDate.showAsDropDown(llDate);
			PopupMenu.dropRotation(ivDate, 0f, 180f); // 下拉动画
			break;
		default:
			break;
		}
	}

	// 城市税务账户查询 listview
	@SuppressLint("SimpleDateFormat")
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cityTaxList.size();
		}

		/**
		 * Called after every change to cityTaxList so the list redraws from it.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return cityTaxList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds the seven labelled table rows once per inflated view and keeps them in a
		 * ViewHolder tag. Each later bind only replaces the right-hand texts with the values of
		 * the item at this position.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			ViewHolder holder;
			if (v == null) {
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);

				holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
				holder.hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
				holder.hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.tax_rate), "");
				// Only the taxes row gets the red2 colour.
				holder.hsTableView.addTableItem(5, -1, R.color.red2,getResources().getString(R.string.taxes), "");
				holder.hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.remainder_sum), "");

				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				v.setTag(holder);
			} else {
				holder = (ViewHolder) v.getTag();
			}
			final CityTaxJointAct cityTaxAct = cityTaxList.get(position);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			long time = cityTaxAct.getTransDate();
			Date date = new Date(time);
			String transDate = dateFormat.format(date);
			String tradeCode = cityTaxAct.getTransCode();
		
			String tradeName = ""; // 交易名称
			// tradeCodes and tradeNames are parallel arrays, and only their first five entries are
			// compared. A code matching none of them leaves the name empty.
			String[] tradeCodes = getResources().getStringArray(R.array.city_tax_code); // 交易码
			String[] tradeNames = getResources().getStringArray(R.array.city_tax_code_name); // 交易码名称
			
			// For example, an amount of 12.5 gives businessType[0], while 0 or -3 gives
			// businessType[1].
			String busType; // 类型：金额大于0取第一项，否则取第二项
			String[] businessType = getResources().getStringArray(R.array.hsxt_detail_business_type);
			
			
			if (tradeCode.equals(tradeCodes[0])) {
				
				tradeName = tradeNames[0];
				

			} else if (tradeCode.equals(tradeCodes[1])) {
				
				tradeName = tradeNames[1];
				

			} else if (tradeCode.equals(tradeCodes[2])) {
				
				tradeName = tradeNames[2];
				

			} else if (tradeCode.equals(tradeCodes[3])) {
				

				tradeName = tradeNames[3];
				

			} else if (tradeCode.equals(tradeCodes[4])) {
				
				tradeName = tradeNames[4];
				
			}
			if(cityTaxAct.getAmount()>0){
				busType = businessType[0];
			}else{
				busType = businessType[1];
			}

			
			
			holder.hsTableView.setText(R.id.tv_right, 0,
					cityTaxAct.getRefOEvidence());
			holder.hsTableView.setText(R.id.tv_right, 1, transDate);
			holder.hsTableView.setText(R.id.tv_right, 2, tradeName);
			holder.hsTableView.setText(R.id.tv_right, 3, busType);
			// Numbers are shown through plain string concatenation with no formatting.
			holder.hsTableView.setText(R.id.tv_right, 4, cityTaxAct.getRatio()+"");
			holder.hsTableView.setText(R.id.tv_right, 5, cityTaxAct.getAmount()+"");
			holder.hsTableView.setText(R.id.tv_right, 6, cityTaxAct.getBalance()+"");
			
			// Reads back the shown name and type into finals so the click listener sends exactly
			// what the row displays.
			final String trade_name = holder.hsTableView.getText(R.id.tv_right, 2);
			final String bType = holder.hsTableView.getText(R.id.tv_right, 3);
	
			// A new listener is set on every bind, so a recycled view always opens the item it
			// currently shows.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(aty,
							CityTaxAccountQueryDetailActivity.class);
					intent.putExtra("trade_sn",
							cityTaxAct.getRefOEvidence());
					intent.putExtra("tradeName", trade_name);
					intent.putExtra("resource_no", resource_no);
					intent.putExtra("user_name", user_name);
					intent.putExtra("bType", bType);
					
					startActivity(intent);
				}
			});

			return v;
		}

	}

	/**
	 * Holds the table of one inflated row so getView can reuse it without building the rows again.
	 */
	static class ViewHolder {
		HSTableView hsTableView;

	}

}
