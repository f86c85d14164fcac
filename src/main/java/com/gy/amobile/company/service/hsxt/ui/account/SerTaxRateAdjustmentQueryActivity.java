/*
 * Shows a paged list of cash-account trade records for the logged-in employee's enterprise,
 * filtered by a time range and an item type picked from two popup menus. Each filter change resets
 * pageNo to 1, clears cashTradeList and calls getCashActTradeList, which reads the stored user,
 * builds the query and sends it. Its handler appends the returned records, updates isHasNext and
 * calls adapter.refresh, which redraws the list and toggles the empty tip. Pull-up load-more
 * fetches the next page only while isHasNext is true. Tapping a row opens the detail screen for
 * that record.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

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
import android.widget.PopupWindow;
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
import com.gy.mobile.gyaf.ui.widget.HSListView;
import com.gy.mobile.gyaf.ui.widget.HSRefreshListener;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.gy.mobile.gyaf.ui.widget.PopupMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName:SerTaxRateAdjustmentQueryActivity
 * @Description: 税率调整查询
 * 
 */
public class SerTaxRateAdjustmentQueryActivity extends BaseActivity
{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.tv_hsxt_business_qkey_date)
	private TextView tvDate;
	@BindView(id = R.id.tv_hsxt_business_qkey_type)
	private TextView tvType;
	/**
	 * click = true sends taps on these views to widgetClick, which opens the matching popup menu.
	 */
	@BindView(click = true, id = R.id.iv_dropdown_date)
	private ImageView ivDate;
	@BindView(click = true, id = R.id.iv_dropdown_type)
	private ImageView ivType;
	@BindView(click = true, id = R.id.ll_date)
	private LinearLayout llDate;
	@BindView(click = true, id = R.id.ll_type)
	private LinearLayout llType;
	@BindView(id = R.id.lv_hsxt_business_query)
	private HSListView listView;
	/**
	 * Filled from resource arrays in initWidget; a menu position indexes straight into these
	 * arrays.
	 */
	private String[] dates;
	private String[] types;
	PopupMenu menuDate;

	PopupMenu menuType;

	/**
	 * Shared by the filter listeners (which clear it), the response handler (which appends to it)
	 * and the adapter (which reads it).
	 */
	private List<CashAccount> cashTradeList = new ArrayList<CashAccount>();
	final ListviewAdapter adapter = new ListviewAdapter();
	/**
	 * Remembered menu positions, used to highlight the current choice when a menu reopens; both
	 * start at the first entry.
	 */
	private int selectItemType = 0;
	private int selectItemDate = 0;


	private ApplicationHelper appHelper = ApplicationHelper.getInstance();
	/**
	 * Set from every successful response; onLoadMore requests another page only while this is
	 * true.
	 */
	private boolean isHasNext;
	/**
	 * Page numbers start at 1; a filter change resets this to 1, and load-more increments it.
	 */
	private int pageNo = 1;
	/**
	 * Sent with every request until a date entry is picked, which replaces it with
	 * Utils.getQkeyDatePeriod.
	 */
	private String period = "2014-01-04~2015-02-04";
	/**
	 * The type filter sent as "item"; the type menu maps position 0 to "", 1 to "income" and 2 to
	 * "disbursement".
	 */
	private String item = "income";
	private String pageSize = "10";
	private int count;

	/**
	 * Overwritten by each request and later passed to the detail screen when a row is tapped.
	 */
	private String resource_no;
	private String user_name;
	private List<ToolOrderBean> tempList;

	@BindView(id = R.id.tv_tips)
	TextView tvTips;

	@Override
	public void setRootView()
	{
		setContentView(R.layout.hsxt_business_query);
	}

	/**
	 * 初始化控件
	 * 
	 */
	@Override
	public void initWidget()
	{
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.adjustment_of_tax_rate_for_query));
		dates = this.getResources().getStringArray(R.array.hsxt_qkey_date);
		types = this.getResources().getStringArray(R.array.hsxt_point_acc_query_type);
		// The date menu is built with half of width, while the type menu uses the PopupMenu
		// default.
		menuDate = new PopupMenu(aty, width / 2);
		menuDate.addItems(dates);
		menuType = new PopupMenu(aty);
		menuType.addItems(types);
		menuType.setSelectorItem(selectItemType);
		menuDate.setSelectorItem(selectItemDate);

		// 选择类型
		menuType.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				PopupMenu.setTextShow(aty, tvType, types[position]);
				selectItemType = position;
				menuType.setSelectorItem(position);
				PopupMenu.dropRotation(ivType, 180f, 0f);
				// For example, position 2 sets item to "disbursement", resets to page 1, empties
				// the list and requests it again. A position outside 0..2 changes nothing and
				// sends no request, but the menu still closes.
				switch (position)
				{
				case 0:
					item = "";
					pageNo = 1;
					// The list is cleared before fetching because the handler appends, so old
					// results would otherwise stay in front of the new ones.
					cashTradeList.clear();
					getCashActTradeList();
					break;
				case 1:
					item = "income";
					pageNo = 1;
					cashTradeList.clear();
					getCashActTradeList();
					break;
				case 2:
					item = "disbursement";
					pageNo = 1;
					cashTradeList.clear();
					getCashActTradeList();
					break;
				}
				menuType.dismiss();
			}
		});

		// 选择时间
		menuDate.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				tvDate.setText(dates[position]);
				selectItemDate = position;
				menuDate.setSelectorItem(position);
				PopupMenu.dropRotation(ivDate, 180f, 0f);
				menuDate.dismiss();
				// The picked range becomes the period, and the list loads again from page 1.
				period = Utils.getQkeyDatePeriod(position);
				pageNo = 1;
				cashTradeList.clear();
				getCashActTradeList();
			}
		});

		// 窗口消失事件
		menuType.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				PopupMenu.dropRotation(ivType, 180f, 0f);
			}
		});

		// 窗口消失事件
		menuDate.setOnDismissListener(new PopupWindow.OnDismissListener()
		{

			@Override
			public void onDismiss()
			{
				PopupMenu.dropRotation(ivDate, 180f, 0f);
			}
		});

		// The tip shows while no records are held; adapter.refresh hides it once a response brings
		// data.
		if (cashTradeList.size() == 0)
		{
			tvTips.setVisibility(View.VISIBLE);
		}
		listView.setAdapter(adapter);
		listView.getHeadView().setBackgroundResource(R.drawable.bg);
		listView.setPullLoadEnable(true);
		listView.setOnRefreshListener(new HSRefreshListener()
		{

			// Left empty, so pulling down does not reload the list.
			@Override
			public void onRefresh()
			{
			}

			@Override
			public void onLoadMore()
			{

				// For example, after page 1 reports hasNext, pageNo becomes 2 and that page is
				// appended. stopRefreshData runs at once rather than when the response arrives.
				if (isHasNext)
				{
					pageNo++;
					getCashActTradeList();
				}
				listView.stopRefreshData();
			}

		});
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData()
	{
		super.initData();
		// The first load uses the initial item and period, at page 1.
		getCashActTradeList();

	}

	/**
	 * Does nothing when no user or employee account is stored in preferences. Otherwise it sends
	 * one request for the current pageNo. The reply is asynchronous, so calls made in quick
	 * succession may each append their results.
	 */
	private void getCashActTradeList()
	{

		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);

		EmployeeAccount employeeAct = null;
		if (userinfo != null)
		{
			employeeAct = userinfo.getEmployeeAccount();
		}

		if (employeeAct != null)
		{
			resource_no = employeeAct.getEnterpriseResourceNo();
			user_name = employeeAct.getAccountNo();

			// All query fields are serialized into one string and sent as the single "params" form
			// field.
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("item", item);
			ipUtil.put("period", period);
			ipUtil.put("pageNo", String.valueOf(pageNo));
			ipUtil.put("pageSize", pageSize);

			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());

			String url = AnalyzeUtils.getUrl(PersonHsxtConfig
			        .getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_ACCOUNT_QUERY));
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler()
			{
				public void handleMessage(Message msg)
				{
					// Only what == 200 is handled; any other code leaves the list and isHasNext
					// unchanged.
					switch (msg.what)
					{
					case 200: // 成功
						ResultData data = (ResultData) msg.obj;
						// Records are appended only when the result code is "0".
						if (data.getResultCode().equals("0"))
						{
							// addAll appends, so each load-more page lands after the pages already
							// shown.
							cashTradeList.addAll(data.getCashTradeList());

							isHasNext = data.isHasNext();
							adapter.refresh();
						}
						break;

					}
				};
			}, ResultData.class);

		}
	}

	/**
	 * 控件点击处理
	 */
	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		// The container and its arrow open the same menu. The arrow turns to 180 while the menu is
		// open, and the dismiss listener turns it back.
		switch (v.getId())
		{
		// 类型点击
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

		}
	}

	@SuppressLint("SimpleDateFormat")
	private class ListviewAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return cashTradeList.size();
		}

		/**
		 * Updates the empty tip from the current list size before notifying the list view to
		 * redraw.
		 */
		public void refresh()
		{
			tvTips.setVisibility(cashTradeList.size() == 0 ? View.VISIBLE : View.GONE);
			this.notifyDataSetChanged();
			this.notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position)
		{
			return cashTradeList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		/**
		 * A recycled row keeps the five table rows built when it was inflated, so only their
		 * right-hand texts are reset for each position.
		 */
		@Override
		public View getView(int position, View v, ViewGroup parent)
		{
			ViewHolder holder;
			if (v == null)
			{
				holder = new ViewHolder();
				v = View.inflate(aty, R.layout.hsxt_query_listitem, null);
				holder.hsTableView = (HSTableView) v.findViewById(R.id.hsTableView);
				holder.hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.business_number), "");
				holder.hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
				holder.hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
				// Row 3 (the amount) is drawn in red2, and its right-hand text size is set from
				// the table title dimension just below.
				holder.hsTableView.addTableItem(3, -1, R.color.red2, getResources()
				        .getString(R.string.happened_sum), "");
				holder.hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.remainder_sum), "");

				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();
				holder.hsTableView
				        .setTextSize(R.id.tv_right, 3, getResources().getDimension(R.dimen.hstable_title_font));
				v.setTag(holder);

			}
			else
			{
				holder = (ViewHolder) v.getTag();
			}

			final CashAccount cashAct = cashTradeList.get(position);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// The transaction date is treated as epoch milliseconds and formatted in the device's
			// default time zone.
			long time = cashAct.getTransDate();
			Date date = new java.util.Date(time);
			final String transDate = dateFormat.format(date);
			holder.hsTableView.setText(R.id.tv_right, 0, cashAct.getRefOEvidence());
			holder.hsTableView.setText(R.id.tv_right, 1, transDate);
			holder.hsTableView.setText(R.id.tv_right, 2, cashAct.getItemName());
			// Amount and balance are turned into text by concatenating them with an empty string.
			holder.hsTableView.setText(R.id.tv_right, 3, cashAct.getAmount() + "");
			holder.hsTableView.setText(R.id.tv_right, 4, cashAct.getBalance() + "");

			// 设置Item添加点击事件
			v.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(aty, SerCashAccountQueryDetailActivity.class);
					intent.putExtra("trade_sn", cashAct.getRefOEvidence());
					intent.putExtra("type", cashAct.getItemName());
					// These come from the most recent request, not from the tapped record.
					intent.putExtra("resource_no", resource_no);
					intent.putExtra("user_name", user_name);
					startActivity(intent);
				}
			});

			return v;
		}

	}

	static class ViewHolder
	{
		HSTableView hsTableView;
	}
}
