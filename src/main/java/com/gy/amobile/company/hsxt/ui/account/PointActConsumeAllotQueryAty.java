/*
 * Shows one consumption-points allocation: a summary table, plus a paged pull-to-refresh list of
 * the individual point transactions behind it. The query values come from the launching Intent,
 * and initWidget builds both tables before requesting page 1. Each successful response appends its
 * rows to tradeList, which the adapter reads directly. The summary table is filled only from the
 * page-1 response. Pulling from the end raises pageNo and fetches the next page, and
 * onPageLoadFailed steps it back when a load fails.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.ConsumptionPointsBean;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.IntegralAccount;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消费积分分配查询
 * 
 */
public class PointActConsumeAllotQueryAty extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;

	/** 分页 */
	private int pageNo = 1;
	/** 每页显示数 */
	private int pageSize = 10;

	/** 数据list */
	private List<ConsumptionPointsBean.ConsumptionPoints> tradeList = new ArrayList<ConsumptionPointsBean.ConsumptionPoints>();
	/**
	 * Reads tradeList directly, so rows must be added to tradeList before refresh() is called.
	 */
	final ListviewAdapter adapter = new ListviewAdapter();

	private ApplicationHelper appHelper = ApplicationHelper.getInstance();

	/**查询用的参数 开始*/
	private String type,resource_no,user_name,trade_sn,transDate,period;
	
	private IntegralAccount integralAct;
	/**查询用的参数 结束*/

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_point_act_consume_query);
	}

	@Override
	protected void initData() {
		super.initData();

		Intent intent = getIntent();

		type = intent.getStringExtra("type");
		resource_no = intent.getStringExtra("resource_no");
		user_name = intent.getStringExtra("user_name");
		trade_sn = intent.getStringExtra("trade_sn");
		transDate = intent.getStringExtra("transDate");
		period = intent.getStringExtra("period");
	}

	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(
				R.string.consumption_integral_distribution_list));

		// Summary rows 0 to 4 must keep these indices, because refreshTableView writes its values
		// by the same index.
		hsTableView
				.addTableItem(
						0,
						R.color.content_font_color,
						-1,
						getResources().getString(R.string.summary_time),
						"");
		hsTableView.addTableItem(1, R.color.content_font_color, -1, getResources().getString(R.string.summary_time_range), "");
		hsTableView.addTableItem(2, R.color.content_font_color, -1,
				getResources().getString(R.string.consumption_integral_number), "");
		hsTableView.addTableItem(3, R.color.content_font_color, R.color.red2,
				getResources().getString(R.string.mcard_order_cancel_points), "");
		hsTableView
				.addTableItem(
						4,
						R.color.content_font_color,
						R.color.red2,
						getResources()
								.getString(
										R.string.win_distribution_integral_number),
						"");
		hsTableView.setIsListItem(true);
		hsTableView.commit();

		listView.setAdapter(adapter);
		// BOTH enables pulling at either end; pulling from the start only closes the spinner
		// without reloading, while pulling from the end loads the next page.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if(refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
					listView.onRefreshComplete();
				}else{
					// Advanced before the request so the server receives the next page number,
					// e.g. 1 becomes 2; a failed load undoes this.
					pageNo++;
					getIntegralActTradeDetail();
				}
			}
		});
		
		// Initial load runs with pageNo at 1, which is the only case where the summary table gets
		// filled.
		getIntegralActTradeDetail();
	}

	/**
	 * 根据条件查询 积分总分配
	 */
	private void getIntegralActTradeDetail(){
		// Null or empty resource_no, user_name or trade_sn stops the request with a toast;
		// transDate may be null and is sent as is.
		if(resource_no != null && user_name != null && trade_sn != null
				&& !trade_sn.equals("") && !user_name.equals("")
				&& !resource_no.equals("")){
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("trade_sn", trade_sn);
			ipUtil.put("transDate", transDate);
			// Paging values travel as strings, e.g. the second page of ten is "2" and "10".
			ipUtil.put("pageNo", pageNo+"");
			ipUtil.put("pageSize", pageSize+"");
			
			StringParams params = new StringParams();
			// All query values are serialized together into a single "params" field of the
			// request.
			params.put("params", ipUtil.toString());
			String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_CONSUME_INTEGRAL_DETAILS));
			
			// 200 carries the response. Any other message closes the pull spinner and steps
			// pageNo back.
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					
					switch (msg.what) {
					case 200:
						
						ConsumptionPointsBean data = (ConsumptionPointsBean)msg.obj;
						// Rows are appended only when the result code is "0"; any other code
						// leaves the list as it is and steps pageNo back.
						if (data.getResultCode().equals("0")) {
							// Pages accumulate: page 2's rows are appended after page 1's, so the
							// list grows with each successful load-more.
							tradeList.addAll(data.getData());
							
							// Only the first page carries the summary into the table, so later
							// pages do not rewrite it.
							if(pageNo == 1){
								refreshTableView(data);
							}
							adapter.refresh();
							listView.onRefreshComplete();
						} else {
							onPageLoadFailed();
						}

						break;
					default:
						onPageLoadFailed();
						break;
					}
				}
			}, ConsumptionPointsBean.class);
		}else{
			ViewInject.toast("缺少输入参数");
		}
	}

	/**
	 * Rolls back the page advanced before the request, e.g. a failed page-3 load sets pageNo back
	 * to 2 so the next pull asks for page 3 again; page 1 is never lowered below 1.
	 */
	private void onPageLoadFailed(){
		if(pageNo > 1){
			pageNo--;
		}
		listView.onRefreshComplete();
	}

	@SuppressLint("SimpleDateFormat")
	private void refreshTableView(ConsumptionPointsBean bean){
		if(bean != null){
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat dateFormat2 = new SimpleDateFormat(
			"yyyy-MM-dd");
			// Passed to Date, which treats it as milliseconds since the epoch.
			long time = bean.getTransDate();
			Date date = new Date(time);

			//汇总时间----tv_right0
			hsTableView.setText(R.id.tv_right, 0, dateFormat.format(date));
			//汇总时间段----tv_right1
			hsTableView.setText(R.id.tv_right, 1, dateFormat2.format(date)+"~"+dateFormat2.format(date));
			//消费积分数----tv_right2
			hsTableView.setText(R.id.tv_right, 2, bean.getAmount()+"("+bean.getAlltotal()+"笔)");
			//消费积分扣回----tv_right3
			hsTableView.setText(R.id.tv_right, 3, bean.getOutamount()+"("+bean.getOuttotal()+"笔)");
			//赢得积分总数----tv_right4
			hsTableView.setText(R.id.tv_right, 4, bean.getInamount()+"("+bean.getIntotal()+"笔)");
		}
	}
	
	/**
	 * ListView 适配器
	 * 
	 */
	private class ListviewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows tradeList, so it rises by each page's size as pages are appended.
			return tradeList.size();
		}

		/**
		 * Sends both the changed and the invalidated notifications so the ListView redraws from
		 * the current tradeList.
		 */
		public void refresh() {
			notifyDataSetChanged();
			notifyDataSetInvalidated();
		}

		@Override
		public Object getItem(int position) {
			return tradeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id, since rows carry no separate key here.
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			// Builds the five-row item table only for a new view and stores it in the holder via
			// the tag; recycled views reuse that table and only have their texts replaced.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(aty,
						R.layout.hsxt_query_listitem, null);

				// 不显示详情
				convertView.findViewById(R.id.tv_details).setVisibility(View.GONE);

				holder.hsTableView = (HSTableView) convertView
						.findViewById(R.id.hsTableView);

				holder.hsTableView
						.addTableItem(
								0,
								-1,
								-1,
								PointActConsumeAllotQueryAty.this
										.getResources()
										.getString(
												R.string.transaction_serial_number),
								"");
				holder.hsTableView.addTableItem(1,
						-1,
						-1,
						PointActConsumeAllotQueryAty.this.getResources()
								.getString(R.string.hs_card_number), "");
				holder.hsTableView
						.addTableItem(
								2,
								-1,
								-1,
								PointActConsumeAllotQueryAty.this
										.getResources()
										.getString(R.string.business_time),
								"");
				holder.hsTableView.addTableItem(3, -1, -1,
						PointActConsumeAllotQueryAty.this.getResources()
								.getString(R.string.order_business_type), "");
				holder.hsTableView
						.addTableItem(
								4,
								-1,
								R.color.red2,
								PointActConsumeAllotQueryAty.this
										.getResources()
										.getString(
												R.string.win_distribution_integral_number),
								"");
				holder.hsTableView.setIsListItem(true);
				holder.hsTableView.commit();

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ConsumptionPointsBean.ConsumptionPoints intetral = tradeList
					.get(position);

			// A fresh formatter per row, matching the summary's date-time pattern.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			long time = intetral.getTransDate();
			Date date = new Date(time);
			String transDate = dateFormat.format(date);
			String transCode = intetral.getTransCode();
			// Stays empty for any code other than the two recognised ones, including a null or
			// empty code, so row 3 shows blank.
			String transName = "";
			// The isEmpty check comes first so that equals is never called on a null code.
			if (!StringUtils.isEmpty(transCode) && transCode.equals("L_L_CANCEL_ACCU_POINT")) {
				transName = "消费积分撤单";
			} else if (!StringUtils.isEmpty(transCode) && transCode.equals("L_L_ACCU_POINT")) {
				transName = "消费积分";
			}

			//交易流水号
			holder.hsTableView.setText(R.id.tv_right, 0, intetral.getRefOEvidence());
			//互生卡号
			holder.hsTableView.setText(R.id.tv_right, 1, intetral.getResNo());
			//交易时间
			holder.hsTableView.setText(R.id.tv_right, 2, transDate);
			//业务类型
			holder.hsTableView.setText(R.id.tv_right, 3, transName);
			//积分值
			holder.hsTableView.setText(R.id.tv_right, 4, intetral.getAmount());

			return convertView;
		}

	}

	/**
	 * Holds the row's item table so recycled rows skip the findViewById lookup.
	 */
	static class ViewHolder {
		HSTableView hsTableView;
	}
}
