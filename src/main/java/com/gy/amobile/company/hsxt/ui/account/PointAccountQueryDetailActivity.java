/*
 * Shows the details of one point-account transaction in a labelled table. initData reads the
 * transaction type and request keys from the launching intent and starts in the no-data state.
 * initWidget builds the table rows that fit the type, so it must run after initData has set type
 * and transNames. Each onResume sends one of three requests, chosen by type. A successful response
 * fills the right-hand cells through one of the two refreshTableView overloads, and the row
 * indexes they write must match the rows initTableView added for the same type.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.AccountDetailsBean;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.PointAddDetail;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 积分交易明细详情  查询
 */
public class PointAccountQueryDetailActivity extends BaseActivity {
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.tv_tips, click = true)
	private TextView tvTips;
	@BindView(id = R.id.ll_tableview)
	private LinearLayout ll_tableview;
	@BindView(id = R.id.tv_no_data_tips, click = true)
	private TextView tvNoDataTips;
	/**
	 * One shared formatter. getNumberFormat changes its fraction-digit settings on every call, so
	 * each caller must pass the digit count it needs rather than rely on an earlier setting.
	 */
	private NumberFormat nf = NumberFormat.getInstance();
	/**
	 * 交易类型
	 */
	private String type;
	/**
	 * 资源编号
	 */
	private String resource_no;
	/**
	 * 登录名
	 */
	private String user_name;
	/**
	 * Serial number of the transaction. It is sent with resource_no and user_name in both detail
	 * requests and is not shown in the table.
	 */
	private String trade_sn;
	/**
	 * 交易时间
	 */
	private String transDate;
	/***
	 * 业务类型
	 */
	private String businessName;
	/**
	 * Transaction-type labels loaded from resources. Entries 1 to 5 decide which rows are built,
	 * which request is sent and which refresh branch runs. A type equal to none of them gets an
	 * empty table and no request that fills it.
	 */
	private String[] transNames;

	/**
	 * Setting the minimum and maximum to the same value always gives exactly digitNumber decimals.
	 * For example, (2, 3) yields "3.00". Grouping separators and the decimal mark follow the
	 * default locale.
	 */
	public String getNumberFormat(int digitNumber, double number) {

		nf.setMinimumFractionDigits(digitNumber);
		nf.setMaximumFractionDigits(digitNumber);
		return nf.format(number);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	/**
	 * Copies the intent extras into fields. Any missing extra is left null, and a null or empty
	 * type later skips both table building and the request.
	 */
	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		resource_no = intent.getStringExtra("resource_no");
		user_name = intent.getStringExtra("user_name");
		trade_sn = intent.getStringExtra("trade_sn");
		transDate = intent.getStringExtra("transDate");
		businessName = intent.getStringExtra("businessName");
		transNames = getResources().getStringArray(
				R.array.PointAccount_transName);
		// Starts with the table hidden and the tip shown, so the screen stays in the no-data state
		// until a response fills the cells.
		setNoDataTips();

	}

	/**
	 * Sends a fresh request every time the activity returns to the foreground, not only on first
	 * start.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Entries 1 and 2 use the add/distribution endpoints and PointAddDetail. Every other
		// non-empty type, including ones that match no row layout, goes to the general detail
		// request.
		if (!StringUtils.isEmpty(type)) {
			// 判断增值分拨
			if (type.equals(transNames[1]) || type.equals(transNames[2])) {
				getPointAddDetail();
			} else {
				getIntegralActTradeDetail();
			}
		}
	}

	/**
	 * 显示无数据状态
	 */
	private void setNoDataTips() {
		// INVISIBLE rather than GONE keeps the table's space in the layout while the tip is shown.
		ll_tableview.setVisibility(View.INVISIBLE);
		tvNoDataTips.setVisibility(View.VISIBLE);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		// The title is the type label followed by a fixed resource suffix. A null type would show
		// the literal text "null".
		titleBar.setTitleText(type
				+ getResources().getString(R.string.order_check));
		initTableView();
	}

	/**
	 * Row indexes added here are the positions that refreshTableView later fills with setText.
	 * Adding, removing or reordering a row here needs the same change in the matching refresh
	 * branch.
	 */
	private void initTableView() {
		if (!StringUtils.isEmpty(type)) {
			if (type.equals(transNames[1])) {// 增值分拨明细
				hsTableView.addTableItem(
						0,
						-1,
						-1,
						getResources().getString(
								R.string.transaction_serial_number), "");
				hsTableView
						.addTableItem(1, -1, -1, getResources().getString(
								R.string.business_time), "");
				hsTableView.addTableItem(2, -1, -1, getResources().getString(
						R.string.business_type), "");
				hsTableView.addTableItem(3, -1, -1, getResources().getString(
						R.string.business_class), "");
				hsTableView.addTableItem(4, -1, -1, getResources().getString(
						R.string.accept_way), "");
				hsTableView.addTableItem(5, -1, -1, getResources().getString(
						R.string.summary_time), "");
				// The result row uses the red2 colour. Row 7 is a remark that starts as "---" and
				// is not written by the refresh for this type.
				hsTableView
						.addTableItem(6, -1, R.color.red2, getResources()
								.getString(
										R.string.win_distribution_integral_number),
								"");
				hsTableView.addTableItem(7, -1, -1, getResources().getString(
						R.string.remark), "---");
				hsTableView.setIsListItem(true);
				hsTableView.commit();
			} else if (type.equals(transNames[2])) {// 增值分拨明细
				// ORing in the underline flag keeps the TextView's existing paint flags. The tip
				// is made visible only for this type and opens the explanation screen in
				// widgetClick.
				tvTips.getPaint().setFlags(tvTips.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
				tvTips.setVisibility(View.VISIBLE);
				hsTableView.addTableItem(
						0,
						-1,
						-1,
						getResources().getString(
								R.string.transaction_serial_number), "");
				hsTableView
						.addTableItem(1, -1, -1, getResources().getString(
								R.string.business_time), "");
				hsTableView.addTableItem(2, -1, -1, getResources().getString(
						R.string.business_type), "");
				hsTableView.addTableItem(3, -1, -1, getResources().getString(
						R.string.business_class), "");
				hsTableView.addTableItem(4, -1, -1, getResources().getString(
						R.string.accept_way), "");
				hsTableView.addTableItem(5, -1, -1, getResources().getString(
						R.string.summary_time), "");
				// Rows 6 to 8 receive the base value, point reference and percent strings
				// unformatted from the response.
				hsTableView.addTableItem(6, -1, -1, getResources().getString(
						R.string.allocation_base), "");
				hsTableView.addTableItem(7, -1, -1, getResources().getString(
						R.string.distribution_ratio_reference_number), "");
				hsTableView
						.addTableItem(8, -1, -1, getResources().getString(
								R.string.hundreds_distribution_ratio), "");
				hsTableView
						.addTableItem(9, -1, R.color.red2, getResources()
								.getString(
										R.string.value_add_distribution_integral_number),
								"");
				hsTableView.setIsListItem(true);
				hsTableView.commit();
			}

			// A second if-chain separate from the one above. Entries 3 to 5 are checked even after
			// entry 1 or 2 matched, so those layouts are chosen independently of the
			// add/distribution ones.
			if (type.equals(transNames[3])) {// 转出点币
				hsTableView.addTableItem(
						0,
						-1,
						-1,
						getResources().getString(
								R.string.transaction_serial_number), "");
				hsTableView
						.addTableItem(1, -1, -1, getResources().getString(
								R.string.business_time), "");
				hsTableView.addTableItem(2, -1, -1, getResources().getString(
						R.string.business_type), "");
				hsTableView.addTableItem(3, -1, -1, getResources().getString(
						R.string.business_class), "");
				hsTableView.addTableItem(4, -1, -1, getResources().getString(
						R.string.accept_way), "");
				// Entries 3 and 4 share the same label and red colour for the amount row, but
				// their later rows differ. Entry 3 has 11 rows (0 to 10) and entry 4 has 10 (0 to
				// 9).
				hsTableView.addTableItem(5, -1, R.color.red2, getResources()
						.getString(R.string.turn_out_points), "");
				hsTableView.addTableItem(6, -1, -1, getResources().getString(
						R.string.into_account), "");
				hsTableView.addTableItem(7, -1, -1, getResources().getString(
						R.string.local_settlement_currency), "");
				hsTableView.addTableItem(8, -1, -1, getResources().getString(
						R.string.currency_conversion_rate), "");
				hsTableView.addTableItem(9, -1, -1, getResources().getString(
						R.string.into_the_currency_amount), "");
				hsTableView.addTableItem(10, -1, -1, getResources().getString(
						R.string.remark), "---");
				hsTableView.setIsListItem(true);
				hsTableView.commit();
			} else if (type.equals(transNames[4])) {// 转入恒币
				hsTableView.addTableItem(
						0,
						-1,
						-1,
						getResources().getString(
								R.string.transaction_serial_number), "");
				hsTableView
						.addTableItem(1, -1, -1, getResources().getString(
								R.string.business_time), "");
				hsTableView.addTableItem(2, -1, -1, getResources().getString(
						R.string.business_type), "");
				hsTableView.addTableItem(3, -1, -1, getResources().getString(
						R.string.business_class), "");
				hsTableView.addTableItem(4, -1, -1, getResources().getString(
						R.string.accept_way), "");
				hsTableView.addTableItem(5, -1, R.color.red2, getResources()
						.getString(R.string.turn_out_points), "");
				hsTableView.addTableItem(6, -1, -1, getResources().getString(
						R.string.into_account), "");
				hsTableView.addTableItem(7, -1, -1, getResources().getString(
						R.string.currency_conversion_rate), "");
				hsTableView.addTableItem(8, -1, R.color.red2, getResources()
						.getString(R.string.to_hs_currency_amount), "");
				hsTableView.addTableItem(9, -1, -1, getResources().getString(
						R.string.remark), "---");
				hsTableView.setIsListItem(true);
				hsTableView.commit();
			} else if (type.equals(transNames[5])) {// 投资
				hsTableView.addTableItem(
						0,
						-1,
						-1,
						getResources().getString(
								R.string.transaction_serial_number), "");
				hsTableView
						.addTableItem(1, -1, -1, getResources().getString(
								R.string.business_time), "");
				hsTableView.addTableItem(2, -1, -1, getResources().getString(
						R.string.business_type), "");
				hsTableView.addTableItem(3, -1, -1, getResources().getString(
						R.string.business_class), "");
				hsTableView.addTableItem(4, -1, -1, getResources().getString(
						R.string.accept_way), "");
				hsTableView
						.addTableItem(5, -1, R.color.red2, getResources()
								.getString(
										R.string.number_of_points_to_invest),
								"");
				hsTableView.addTableItem(6, -1, -1, getResources().getString(
						R.string.remark), "---");
				hsTableView.setIsListItem(true);
				hsTableView.commit();
			}

		}
	}

	/**
	 * 刷新界面 点币划拨,换金系统
	 */
	@SuppressLint("SimpleDateFormat")
	private void refreshTableView(AccountDetailsBean act) {

		// Does nothing when the bean is null or type is empty, leaving whatever state the screen
		// already had.
		if (act != null && !StringUtils.isEmpty(type)) {
			ll_tableview.setVisibility(View.VISIBLE);
			tvNoDataTips.setVisibility(View.GONE);
			// 交易日期 时间戳 转换 时间格式
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String transDate = "";
			if (act.getTransDate() != null) {
				// An all-digit value is treated as epoch milliseconds, and any other value is
				// shown as received. For example, "123456" is parsed to 123456.0, cast to 123456
				// ms and formatted. Converting through double can lose precision only beyond 2^53.
				if (act.getTransDate().matches("[0-9]+")) {
					long lcc = (long) Double
							.parseDouble(act.getTransDate());
					Date date = new Date(lcc);
					transDate = sdf.format(date);
				} else {
					transDate = act.getTransDate();
				}
			}

			// The currency name comes from global parameters cached in preferences. Only the
			// entry-3 branch uses it, as the settlement currency in row 7.
			GlobalParams gParams = (GlobalParams) Utils
					.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
			String currencyName = gParams.getCurrencyName();
			String channelCode = act.getChannelCode();
			String[] channalCodes = getResources().getStringArray(
					R.array.hs_account_channelCode);
			String[] channalNames = getResources().getStringArray(
					R.array.hs_account_channelCode_name);
			// 渠道编号 渠道名称
			String channelName = "";
			// Maps the channel code to a name by position in two parallel resource arrays. Both
			// arrays need at least eight entries in matching order. The first match wins, and a
			// null or unknown code leaves the name empty.
			if (channalCodes[0].equals(channelCode)) {
				channelName = channalNames[0];
			} else if (channalCodes[1].equals(channelCode)) {
				channelName = channalNames[1];
			} else if (channalCodes[2].equals(channelCode)) {
				channelName = channalNames[2];
			} else if (channalCodes[3].equals(channelCode)) {
				channelName = channalNames[3];
			} else if (channalCodes[4].equals(channelCode)) {
				channelName = channalNames[4];
			} else if (channalCodes[5].equals(channelCode)) {
				channelName = channalNames[5];
			} else if (channalCodes[6].equals(channelCode)) {
				channelName = channalNames[6];
			} else if (channalCodes[7].equals(channelCode)) {
				channelName = channalNames[7];
			}
			// 转出点币
			if (type.equals(transNames[3])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, act.getTransAmount());
				// The target-account cell is a fixed label, cash account here and the HSB account
				// label in the next branch, not a value from the response.
				hsTableView.setText(
						R.id.tv_right,
						6,
						getResources().getString(
								R.string.cash_account));
				hsTableView.setText(R.id.tv_right, 7, currencyName);
				hsTableView.setText(R.id.tv_right, 8, act.getToRatio());
				hsTableView.setText(R.id.tv_right, 9, act.getToAmount());
				hsTableView.setText(R.id.tv_right, 10, act.getRemark());
			} else if (type.equals(transNames[4])) {// 转入恒币
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, act.getTransAmount());
				hsTableView.setText(
						R.id.tv_right,
						6,
						getResources().getString(
								R.string.HSB_account));
				hsTableView.setText(R.id.tv_right, 7, act.getToRatio());
				hsTableView.setText(R.id.tv_right, 8, act.getToAmount());
				hsTableView.setText(R.id.tv_right, 9, act.getRemark());
			} else if (type.equals(transNames[5])) {// 投资
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, act.getTransAmount());
				hsTableView.setText(R.id.tv_right, 6, act.getRemark());

			}
		}
	}

	/**
	 * 刷新界面 增值分拨明细
	 */
	@SuppressLint("SimpleDateFormat")
	private void refreshTableView(PointAddDetail act) {
		if (act != null && !StringUtils.isEmpty(type)) {
			ll_tableview.setVisibility(View.VISIBLE);
			tvNoDataTips.setVisibility(View.GONE);

			// Unlike the other overload, this one does not convert dates. Row 1 shows the
			// transDate field from the launching intent.
			String channelCode = act.getChannelCode();
			String[] channalCodes = getResources().getStringArray(
					R.array.hs_account_channelCode);
			String[] channalNames = getResources().getStringArray(
					R.array.hs_account_channelCode_name);
			// 渠道编号 渠道名称
			String channelName = "";
			if (channalCodes[0].equals(channelCode)) {
				channelName = channalNames[0];
			} else if (channalCodes[1].equals(channelCode)) {
				channelName = channalNames[1];
			} else if (channalCodes[2].equals(channelCode)) {
				channelName = channalNames[2];
			} else if (channalCodes[3].equals(channelCode)) {
				channelName = channalNames[3];
			} else if (channalCodes[4].equals(channelCode)) {
				channelName = channalNames[4];
			} else if (channalCodes[5].equals(channelCode)) {
				channelName = channalNames[5];
			} else if (channalCodes[6].equals(channelCode)) {
				channelName = channalNames[6];
			} else if (channalCodes[7].equals(channelCode)) {
				channelName = channalNames[7];
			}

			// 增值
			if (type.equals(transNames[1])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				// Uses the field taken from the intent, because this overload has no local date
				// variable.
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, act.getEndDate());
				// Formats the total to two decimals and appends the count. For example, totalPv
				// "1234.5" and totalNum 3 give "1,234.50(3笔)" where the locale groups with commas.
				// A non-numeric or null total throws here.
				hsTableView
						.setText(R.id.tv_right, 6,
								getNumberFormat(
										2,
										Double.parseDouble(act
												.getTotalPv()))
										+ "("
										+ act.getTotalNum()
										+ "笔"
										+ ")");
			} else if (type.equals(transNames[2])) {// 分拨
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				// The summary-time row is deliberately left blank for this type.
				hsTableView.setText(R.id.tv_right, 5, "");
				hsTableView.setText(R.id.tv_right, 6, act.getBaseVal());
				hsTableView.setText(R.id.tv_right, 7, act.getPointRef());
				hsTableView.setText(R.id.tv_right, 8, act.getPercent());
				// Same format as the add branch but with bmlmPoint and totalRow. For example, "10"
				// and 2 give "10.00(2笔)".
				hsTableView
						.setText(R.id.tv_right, 9, getNumberFormat(2, Double
								.parseDouble(act.getBmlmPoint()))
								+ "(" + act.getTotalRow() + "笔" + ")");
			}
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);

		// Only the underlined tips view is handled. tvNoDataTips is also registered for clicks,
		// but no case here reacts to it.
		switch (v.getId()) {
		// 增值分拨规则
		case R.id.tv_tips:
			Intent intent = new Intent(aty,
					PointAddDistributionExplainActivity.class);
			// Passes the tip view's current text as the "tips" extra for the explanation screen to
			// show.
			intent.putExtra("tips", tvTips.getText());
			startActivity(intent);
			break;
		}
	}

	/****************************************************************************
	 * 积分交易明细详情 点币划拨、换金系统
	 */
	private void getIntegralActTradeDetail() {
		// 请求参数
		InputParamsUtil ipUtil = new InputParamsUtil();
		// 资源号
		ipUtil.put("resource_no", resource_no);
		// 登录名
		ipUtil.put("user_name", user_name);
		// 流水号
		ipUtil.put("trade_sn", trade_sn);
		// The three keys are serialised by InputParamsUtil and sent as the single "params" value.
		StringParams params = new StringParams();
		params.put("params", ipUtil.toString());
		// 域名
		String url = AnalyzeUtils
				.getUrl(PersonHsxtConfig
						.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT_QUERY_DETAILS));
		// The Handler is created on the thread that runs onResume, so its callbacks run on the
		// main thread and can touch views directly.
		AnalyzeUtils.getSingleBean(aty, url, params,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						// On 200, msg.obj is expected to be the parsed AccountDetailsBean. Any
						// result code other than "0" leaves the screen unchanged.
						case 200:
							try {
								AccountDetailsBean data = (AccountDetailsBean) msg.obj;
								// The else belongs to the inner null check. A success with no
								// detail object switches to the no-data state, while an exception
								// is only logged and keeps the current display.
								if (data.getResultCode().equals("0")) {
									// 刷新页面
									if (data.getIntegralTradeDetail() != null)
										refreshTableView(data
												.getIntegralTradeDetail());
								else
									setNoDataTips();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						// Codes 201 and 241 both show the no-data state. Any other code is
						// ignored.
						case 201:
						case 241:
							setNoDataTips();
							break;
						}
					}
				}, AccountDetailsBean.class);

	}

	/****************************************************************************
	 * 增值分拨明细、分拨明细
	 */
	private void getPointAddDetail() {
		// 请求参数
		InputParamsUtil ipUtil = new InputParamsUtil();
		// 资源号
		ipUtil.put("resource_no", resource_no);
		// 登录名
		ipUtil.put("user_name", user_name);
		// 流水号
		ipUtil.put("trade_sn", trade_sn);
		StringParams params = new StringParams();
		params.put("params", ipUtil.toString());
		// 域名
		String url = "";
		// Only entries 1 and 2 reach this method through onResume, so the URL is always set. Entry
		// 1 uses the MLM endpoint and entry 2 the BMLM endpoint.
		if (type.equals(transNames[1]))
			url = AnalyzeUtils
					.getUrl(PersonHsxtConfig
							.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT_GET_MLM_DETAIL));
		else if (type.equals(transNames[2]))
			url = AnalyzeUtils
					.getUrl(PersonHsxtConfig
							.getApiHttpUrl(ApiUrl.HSXT_COMPANY_POINT_ACCOUNT_GET_BMLM_DETAIL));
		// Same request flow as getIntegralActTradeDetail, except the response is parsed into
		// PointAddDetail and the whole detail comes from getData.
		AnalyzeUtils.getSingleBean(aty, url, params,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						switch (msg.what) {
						case 200:
						
							try {
								// A null resultCode or a non-numeric point value from
								// refreshTableView is caught below and shows the no-data
								// state.
								PointAddDetail data = (PointAddDetail) msg.obj;
								// A result code other than "0" leaves the screen unchanged, as in
								// the other request.
								if (data.getResultCode().equals("0")) {
									// 刷新页面
									if(data.getData() != null)
										refreshTableView(data.getData());
									else
										setNoDataTips();
								}
							} catch (Exception e) {
								e.printStackTrace();
								// Unlike the general detail request, a failure while reading or
								// displaying the response here also switches back to the no-data
								// state. This state may be only partly filled by then.
								setNoDataTips();
							}
							
							break;
						case 201:
						case 241:
							setNoDataTips();
							break;
						}
					}
				}, PointAddDetail.class);

	}

}
