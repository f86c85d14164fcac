/*
 * Lists the card's returnable transactions for one month, page by page, and opens the refund
 * screen for the row the user picks. initData reads the card parameters and month from the Intent
 * and requests page 1. getDataByCardNum posts each request, and its callback appends the returned
 * rows to endList, stores the page's row count in count and calls updateData. The pull-to-refresh
 * listener and onResume move the page counter size and call getDataByCardNum again, while
 * MyAdapter draws endList and hands the tapped order to RefundSubmitActivity.
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.Order;
import com.gy.amobile.company.mcard.model.OrderInfo;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.util.DateDialog;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 退货列表界面
 */
public class ReturnListActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/**
	 * Row count of the most recently loaded page; starts at 0 and is not reset by a pull-down.
	 */
	private int count;
	/**
	 * Rows asked for per request, sent as pageSize.
	 */
	private static final int PAGE_COUNT = 10;
	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView;
	/**
	 * Index of the highest page requested so far, starting at 1; pull-up raises it and restorePage
	 * lowers it after a failure.
	 */
	private int size = 1;
	private int day = 60 * 60 * 24;
	private String startDate = "";
	private String endDate = "";
	private String date = "";
	TransmitParams transmitParams;
	/***
	 * 上拉刷新页数
	 */
	int totalPage;
	/**
	 * 上拉刷新 追加临时
	 */
	List<OrderInfo> tempList;
	/**
	 * 上拉刷新 追加 总数
	 */
	List<OrderInfo> endList = new ArrayList<OrderInfo>();
	/**
	 * Reads endList directly, so every change to endList must be followed by adapter.refresh().
	 */
	MyAdapter adapter = new MyAdapter();

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_withdraw_listview);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		if (intent != null) {
			transmitParams = (TransmitParams) intent.getSerializableExtra("params");
			date = intent.getStringExtra("date");
			// Appends "-01" so the value names the first day of the month passed in, which
			// getDataByCardNum hands to DateDialog to get that month's first and last day.
			date = date + "-01";
		}
		// The list is loaded only from here, so it needs transmitParams and date from the Intent
		// extras "params" and "date".
		getDataByCardNum(size);

	}

	/**
	 * 根据卡号获取可退货的交易列表
	 */
	private void getDataByCardNum(final int size) {
		JSONObject object = new JSONObject();
		// The request is built as JSON with fixed filter values plus the enterprise number, page
		// index, page size and month range; the card number sent is getCardNumber() followed
		// directly by getAnma().
		object.put("entNo", transmitParams.getResNo());
		object.put("pageIdx", size);
		object.put("pageSize", PAGE_COUNT);
		object.put("startDate", DateDialog.getFirstDayOfMonth(
				date));
		object.put("endDate", DateDialog.getLastDayOfMonth(
				date));
		object.put("status", "2");
		object.put("originType", "10,11");
		object.put("orderStatus", "N");
		object.put("cardNo", transmitParams.getCardNumber() + transmitParams.getAnma());
		object.put("channelType", "MCR,POS");
		String params = object.toJSONString();
		try {
			// The whole JSON text is URL-encoded as UTF-8 before ParamUtils wraps it with the
			// terminal transaction-list URL and the KSN.
			params = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Reset for each request, so tempList holds only the page that is currently being fetched.
		tempList = new ArrayList<OrderInfo>();
		List<NameValuePair> paramsValue = ParamUtils.getParam(params, PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_TERMINAL_TX_LIST), transmitParams.getKsn(), "");
		McardService mcardService = new McardService();
		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue, new ServiceCallback() {
			@Override
			public void onSuccessJson(String result) {
				HSHud.dismiss();
				org.json.JSONObject json = JSONUtil.getJsonObject(result);
				try {
					org.json.JSONObject jsonObject = json.getJSONObject("data");
					// Any code other than SUCCESS rolls the page counter back, and the chain below
					// then picks a toast for the known codes only.
					if (!"SUCCESS".equals(jsonObject.getString("respCode"))) {
						restorePage(size);
					}
					if ("SUCCESS".equals(jsonObject.getString("respCode"))) {

						// Rows are appended rather than replacing the list, so successive pull-ups
						// build up one long list in endList.
						Order order = FastJsonUtils.getSingleBean(jsonObject.toString(), Order.class);
						if (order != null) {
							if (order.getResult() != null) {
								tempList = order.getResult();
								// count is the last page's row count; pull-up uses it to
								// decide whether to ask for more.
								count = tempList.size();
								if (tempList.size() > 0) {
									endList.addAll(tempList);
								}
							} else {
								ViewInject.toast("暂无相关数据");
							}
						}
					}
					// 卡无效
					else if (jsonObject.getString("respCode").equals("INVALID_CARD")) {
						ViewInject.toast(aty.getResources().getString(R.string.this_card_is_cannot));
					}
					// 挂失卡无效
					else if (jsonObject.getString("respCode").equals("INVALID_CARD_LOSS")) {
						ViewInject.toast(aty.getResources().getString(R.string.invalid_card_loss));
					}
					// 此POS不属于当前企业
					else if (jsonObject.getString("respCode").equals("TREM_NO_ENT")) {
						ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_unbelong));
					}
					// POS服务中心故障
					else if (jsonObject.getString("respCode").equals("POS_CENTER_FAIL")) {
						ViewInject.toast("POS服务中心出现故障");
					}

				} catch (Exception e) {
					// Also reached when the response has no "data" object or no respCode, so a
					// malformed reply counts as a failed page.
					restorePage(size);
					HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
				}
				// Runs on every success path, including parse errors reported above, so the pull
				// indicator always stops.
				updateData();
			}

			@Override
			public void onFailure(String error) {
				super.onFailure(error);
				HSHud.dismiss();
				HSHud.showErrorMessage(aty, getResources().getString(R.string.loading_failed));
				// Failure follows the same steps as a bad response: hide the HUD, show the error,
				// roll the page back and stop the pull indicator.
				restorePage(size);
				updateData();
			}
		});
	}

	private void restorePage(int page) {
		// A failed pull-up lets the next pull-up ask for the same page again.
		if (page > 1 && size == page) {
			size--;
		}
	}

	/**
	 * Stops the pull indicator and redraws the list from endList.
	 */
	protected void updateData() {
		listView.onRefreshComplete();
		adapter.refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A resume with rows shown reloads the list from page 1.
		if (!endList.isEmpty()) {
			endList.clear();
			size = 1;
			getDataByCardNum(size);
		}
		adapter.refresh();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.payment_return_goods));
		listView.setAdapter(adapter);
		// BOTH turns on pull-down (reload from page 1) and pull-up (load the next page) in the
		// same list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					// Resetting size, clearing endList and redrawing before the request means a
					// pull-down always shows page 1 alone.
					size = 1;
					endList.clear();
					adapter.refresh();
					getDataByCardNum(size);

				} else if (count == 0) {

					// count of 0 means no rows have come back yet or the last page was empty, so
					// pull-up only stops the indicator.
					refreshView.onRefreshComplete();
				} else {
					// A short page still allows one more pull-up: if the last page had 4 rows,
					// count is 4, so size goes up and the next page is requested. An empty reply
					// sets count to 0, and after that pull-up stops.
					size++;

					getDataByCardNum(size);
				}
			}
		});
	}

	/**
	 * Shows endList; refresh must be called after endList changes.
	 */
	private class MyAdapter extends BaseAdapter {

		public void refresh() {
			// Invalidates the list and then reports a change, so rows are rebuilt from endList.
			notifyDataSetInvalidated();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return endList.size();
		}

		@Override
		public Object getItem(int position) {
			return endList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				// Row views are inflated only when there is none to reuse, and the ViewHolder in
				// the tag saves the findViewById lookups on reuse.
				convertView = View.inflate(aty, R.layout.hsxt_mcard_order_cancel_item, null);
				vh = new ViewHolder();
				vh.tvOrder = (TextView) convertView.findViewById(R.id.tv_order_right);
				// 业务日期
				vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time_right);
				// 业务类型
				vh.tvType = (TextView) convertView.findViewById(R.id.tv_type_right);
				// 业务金额
				vh.tvAmount = (TextView) convertView.findViewById(R.id.tv_amount_right);
				// 分配积分
				vh.tvPoint = (TextView) convertView.findViewById(R.id.tv_points_right);
				vh.btCancel = (Button) convertView.findViewById(R.id.bt_sub);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			OrderInfo info = endList.get(position);
			// 订单号
			if (!StringUtils.isEmpty(info.getOriginNo())) {

				vh.tvOrder.setText(info.getOriginNo());
			} else {
				vh.tvOrder.setText("");
			}
			// 业务日期
			if (!StringUtils.isEmpty(info.getOrderDate())) {
				vh.tvTime.setText(getDate(info.getOrderDate()));
			} else {
				vh.tvTime.setText("");
			}
			// 业务类型
			String type = "";
			if (!StringUtils.isEmpty(info.getOriginType())) {
				String orderType = info.getOriginType();
				if ("10".equals(orderType) || "11".equals(orderType)) {
					type = aty.getResources().getString(R.string.hsb_cancel);
				}
				vh.tvType.setText(type);
			}
			// 业务金额
			if (!StringUtils.isEmpty(info.getOrderAmount())) {

				vh.tvAmount.setText(info.getOrderAmount());
			} else {
				vh.tvAmount.setText("");
			}
			// 分配积分
			if (!StringUtils.isEmpty(info.getPointsValue())) {

				vh.tvPoint.setText(info.getPointsValue());
			} else {
				vh.tvPoint.setText("");
			}
			vh.btCancel.setText(getResources().getString(R.string.payment_return_goods));
			// The order is stored on the button itself, so the click handler reads the row it was
			// drawn for, even after the view is reused for another position.
			vh.btCancel.setTag(info);

			vh.btCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					OrderInfo info = (OrderInfo) v.getTag();
					String type = "";
					if (!StringUtils.isEmpty(info.getOriginType())) {
						String orderType = info.getOriginType();
						// The label passed as "type" also covers origin "01" with point_cancel,
						// although the request asks only for types 10 and 11.
						if ("01".equals(orderType)) {
							type = aty.getResources().getString(R.string.point_cancel);
						} else if ("10".equals(orderType) || "11".equals(orderType)) {
							type = aty.getResources().getString(R.string.hsb_cancel);
						}
					}
					Intent intent = new Intent(aty, RefundSubmitActivity.class);
					// The refund screen receives a new TransmitParams that carries only the anma,
					// card number and KSN.
					TransmitParams params = new TransmitParams();
					params.setAnma(transmitParams.getAnma());
					params.setCardNumber(transmitParams.getCardNumber());
					params.setKsn(transmitParams.getKsn());
					intent.putExtra("params", params);
					intent.putExtra("info", info);
					intent.putExtra("type", type);
					startActivity(intent);
					// Closes this list once the refund screen starts.
					finish();
				}
			});
			return convertView;
		}

		@SuppressLint("SimpleDateFormat")
		private String getDate(String time) {
			// orderDate must be epoch milliseconds as a decimal string; a non-numeric value throws
			// NumberFormatException. The result uses the device's default time zone.
			Date date = new Date(Long.parseLong(time));
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			return sdf.format(date);
		}
	}

	/**
	 * Caches the text views and the button of a row view.
	 */
	class ViewHolder {
		TextView tvOrder;
		TextView tvTime;
		TextView tvType;
		TextView tvAmount;
		TextView tvPoint;
		Button btCancel;
	}

}
