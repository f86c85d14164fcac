/*
 * Fetches one transaction record by the serial number passed in the intent and shows it as a
 * labelled table. initData reads the "no" extra and the stored user's enterprise resource number
 * and account number, then getData posts a URL-encoded JSON query. On a "SUCCESS" reply the parsed
 * Bean goes to initInfo, which picks a label array by the record's origin type code and adds one
 * row per field. initWidget fills those label arrays from resources, so they must already be
 * loaded when a reply arrives. Other reply codes show a toast, and "NO_POS_ORDER" also closes the
 * screen.
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.FastJsonUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.ServiceCallback;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.mcard.http.McardService;
import com.gy.amobile.company.mcard.model.Bean;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 流水详情
 */
public class TxSingleLogActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	private TextView tvCardNumber;
	private TextView tvDate;
	@BindView(id = R.id.ll_date)
	private View llDate;
	/**
	 * resource_no and user_name stay null when no user is stored in preferences, and are then put
	 * into the query as null.
	 */
	private String resource_no;
	private String user_name;
	private String no;

	// 业务信息
	public static final String POINT = "01";// 网络缴费（积分充值）|积分 成功
	public static final String POINT_CANCEL = "02"; // 积分充值 |积分 作废
	/**
	 * Codes 10 and 11 share a single branch and produce identical rows.
	 */
	public static final String HSB_PAY = "10";// 积分兑换 |华商币 成功
	public static final String HSB_PAY01 = "11"; // 积分换华商币扣费成功
	public static final String HSB_CANCEL = "12"; // 积分销售作废
	public static final String HSB_RETURN = "13"; // 积分销售退货
	public static final String HS_ORDER_CASH = "31"; // 华商订单(现金)
	public static final String HS_ORDER_HSB = "32"; // 华商订单(华商币)
	/**
	 * Codes 41 and 42 share a branch and differ only in rows 8 and 9 (business type and payment
	 * method).
	 */
	public static final String BUY_HSB_CONSUME = "41"; // 华商币兑换服务-现金
	public static final String BUY_HSB_COMPANY = "42"; // 华商币兑换服务-华商币

	/**
	 * Business-type names read by index in initInfo: 0 for 01, 1 for 02, 2 for 10/11, 3 for 12, 4
	 * for 13, 5 for both 31 and 32, 6 for 41, 7 for 42, so the array needs at least eight entries.
	 */
	private String[] types;
	/**
	 * Row titles for each branch; every array must reach the highest index its branch uses, e.g.
	 * points needs 12 entries (0 to 11) and hsbCancel needs 14 (0 to 13).
	 */
	private String[] points;
	private String[] pointsCancel;

	private String[] hsbPay;
	private String[] hsbCancel;
	private String[] hsbReturn;

	private String[] netPayByCash;
	private String[] netPayByHSB;

	private String[] buyHSB;

	/**
	 * Holds the last successfully parsed reply; each later success replaces it.
	 */
	private Bean bean;

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_tx_log);
	}

	@Override
	public void initData() {
		super.initData();
		// May be null if the starting intent has no "no" extra; it is then sent as originalNo
		// unchanged.
		no = getIntent().getStringExtra("no");
		// 账户的资源号
		User userinfo = (User) Utils
				.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null) {
			// Assumes a stored user always has an employee account; only the user object itself is
			// null-checked.
			resource_no = userinfo.getEmployeeAccount()
					.getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}

		// 查询订单流水信息
		getData();

	}

	private void getData() {
		// Request body: enterprise number, operator number, the transaction serial number to look
		// up, and a fixed channel type.
		JSONObject object = new JSONObject();
		object.put("entNo", resource_no);
		object.put("operNo", user_name);
		object.put("originalNo", no);
		object.put("channelType", "MCR");
		String params = object.toJSONString();
		System.out.println(params);
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not reached in
			// practice; if it were, the unencoded JSON would be sent.
			params = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Wraps the encoded JSON together with the origin-search endpoint URL built from the
		// config; the last two arguments are passed as empty strings.
		List<NameValuePair> paramsValue = ParamUtils.getParam(params,
				PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_ORIGINSEARCH),
				"", "");
		McardService mcardService = new McardService();
		// The request is asynchronous; the callback below runs when the reply or a failure comes
		// back, after initData has returned.
		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue,
				new ServiceCallback() {
					@Override
					public void onSuccessJson(String str) {
						super.onSuccessJson(str);
						// The progress HUD is dismissed on both success and failure so it never
						// stays on screen.
						HSHud.dismiss();
						// The reply is read with org.json first; a missing "data" or "respCode"
						// key throws, which lands in the catch below and shows the failure toast.
						org.json.JSONObject json = JSONUtil.getJsonObject(str);
						try {
							json = json.getJSONObject("data");
							String retCode = json.getString("respCode");
							// Only three codes are handled; any other respCode leaves the screen
							// unchanged with no message.
							if ("SUCCESS".equals(retCode)) {
								// The "data" object is turned back into a string and parsed again
								// with fastjson into a Bean.
								bean = FastJsonUtils.getSingleBean(
										json.toString(), Bean.class);
								// With a null result no rows are added and the table is never
								// committed.
								if (bean.getResult() != null) {
									initInfo(bean);
								}

							} else if ("POS_STATUS".equals(retCode)) {
								// A stopped POS only shows a toast and keeps the screen open,
								// unlike the missing-order case.
								ViewInject.toast(aty.getResources().getString(
										R.string.this_pos_is_stop));
							} else if ("NO_POS_ORDER".equals(retCode)) {
								ViewInject
										.toast("交易流水号不存在");
								// Closes the screen because there is no record to show.
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Also catches exceptions thrown inside initInfo, such as an
							// unparsable order date, so rows added before the error stay
							// uncommitted.
							ViewInject.toast("查询失败");
						}
					}

					@Override
					public void onFailure(String str) {
						// Failure only dismisses the HUD; no message is shown and no rows are
						// added.
						super.onFailure(str);
						HSHud.dismiss();
					}
				});
	}

	/**
	 * Each branch adds rows at consecutive indices starting from 0, beginning with enterprise
	 * name, enterprise number, POS number, operator number and batch number; the payment-method
	 * row uses a fixed string resource rather than a reply field. An origin type matching no
	 * branch adds no rows but still reaches commit.
	 */
	protected void initInfo(Bean bean) {
		String orderType = bean.getResult().getOriginType();
		if (POINT.equals(orderType)) {
			// 积分充值 ||积分
			hsTableView.addTableItem(0, -1, -1, points[0], bean.getResult()
					.getEntName());
			hsTableView.addTableItem(1, -1, -1, points[1], bean.getResult()
					.getEntNo());
			hsTableView.addTableItem(2, -1, -1, points[2], bean.getResult()
					.getPosNo());
			hsTableView.addTableItem(3, -1, -1, points[3], bean.getResult()
					.getOperNo());
			hsTableView.addTableItem(4, -1, -1, points[4], bean.getResult()
					.getBatchNo());
			hsTableView.addTableItem(5, -1, -1, points[5], bean.getResult()
					.getCardNo());
			// The order date arrives as a millisecond count and is formatted by getDate.
			hsTableView.addTableItem(6, -1, -1, points[6],
					getDate(bean.getResult().getOrderDate()));
			hsTableView.addTableItem(7, -1, -1, points[7], bean.getResult()
					.getOriginNo());
			hsTableView.addTableItem(8, -1, -1, points[8], types[0]);
			hsTableView.addTableItem(9, -1, -1, points[9], getResources()
					.getString(R.string.cash));
			hsTableView.addTableItem(10, -1, -1, points[10], bean.getResult()
					.getOrderAmount());
			hsTableView.addTableItem(11, -1, -1, points[11], bean.getResult()
					.getPointsValue());
		} else if (POINT_CANCEL.equals(orderType)) {

			// 积分充值作废
			hsTableView.addTableItem(0, -1, -1, pointsCancel[0], bean
					.getResult().getEntName());
			hsTableView.addTableItem(1, -1, -1, pointsCancel[1], bean
					.getResult().getEntNo());
			hsTableView.addTableItem(2, -1, -1, pointsCancel[2], bean
					.getResult().getPosNo());
			hsTableView.addTableItem(3, -1, -1, pointsCancel[3], bean
					.getResult().getOperNo());
			hsTableView.addTableItem(4, -1, -1, pointsCancel[4], bean
					.getResult().getBatchNo());
			hsTableView.addTableItem(5, -1, -1, pointsCancel[5], bean
					.getResult().getCardNo());
			hsTableView.addTableItem(6, -1, -1, pointsCancel[6], getDate(bean
					.getResult().getOrderDate()));
			hsTableView.addTableItem(7, -1, -1, pointsCancel[7], bean
					.getResult().getOriginNo());
			// Cancel and return records add the original transaction number at index 8, which
			// pushes the business type to 9 and later rows down by one compared with branch 01.
			hsTableView.addTableItem(8, -1, -1, pointsCancel[8], bean
					.getResult().getOriginalNo());
			hsTableView.addTableItem(9, -1, -1, pointsCancel[9], types[1]);
			hsTableView.addTableItem(10, -1, -1, pointsCancel[10],
					getResources().getString(R.string.cash));
			hsTableView.addTableItem(11, -1, -1, pointsCancel[11], bean
					.getResult().getPointsValue());

		} else if (HSB_PAY.equals(orderType) || HSB_PAY01.equals(orderType)) {

			// 积分兑换华商币 10 / 11
			hsTableView.addTableItem(0, -1, -1, hsbPay[0], bean.getResult()
					.getEntName());
			hsTableView.addTableItem(1, -1, -1, hsbPay[1], bean.getResult()
					.getEntNo());
			hsTableView.addTableItem(2, -1, -1, hsbPay[2], bean.getResult()
					.getPosNo());
			hsTableView.addTableItem(3, -1, -1, hsbPay[3], bean.getResult()
					.getOperNo());
			hsTableView.addTableItem(4, -1, -1, hsbPay[4], bean.getResult()
					.getBatchNo());
			hsTableView.addTableItem(5, -1, -1, hsbPay[5], bean.getResult()
					.getCardNo());
			hsTableView.addTableItem(6, -1, -1, hsbPay[6],
					getDate(bean.getResult().getOrderDate()));
			hsTableView.addTableItem(7, -1, -1, hsbPay[7], bean.getResult()
					.getOriginNo());
			hsTableView.addTableItem(8, -1, -1, hsbPay[8], types[2]);
			hsTableView.addTableItem(9, -1, -1, hsbPay[9], getResources()
					.getString(R.string.hsb));
			// For codes 10/11 the cash amount comes before the order amount, while for 12 and 13
			// the order amount comes first.
			hsTableView.addTableItem(10, -1, -1, hsbPay[10], bean.getResult()
					.getCashAmount());
			hsTableView.addTableItem(11, -1, -1, hsbPay[11], bean.getResult()
					.getOrderAmount());
			hsTableView.addTableItem(12, -1, -1, hsbPay[12], bean.getResult()
					.getPointsValue());

		} else if (HSB_CANCEL.equals(orderType)) {

			// 积分销售作废
			hsTableView.addTableItem(0, -1, -1, hsbCancel[0], bean.getResult()
					.getEntName());
			hsTableView.addTableItem(1, -1, -1, hsbCancel[1], bean.getResult()
					.getEntNo());
			hsTableView.addTableItem(2, -1, -1, hsbCancel[2], bean.getResult()
					.getPosNo());
			hsTableView.addTableItem(3, -1, -1, hsbCancel[3], bean.getResult()
					.getOperNo());
			hsTableView.addTableItem(4, -1, -1, hsbCancel[4], bean.getResult()
					.getBatchNo());
			hsTableView.addTableItem(5, -1, -1, hsbCancel[5], bean.getResult()
					.getCardNo());
			hsTableView.addTableItem(6, -1, -1, hsbCancel[6],
					getDate(bean.getResult().getOrderDate()));
			hsTableView.addTableItem(7, -1, -1, hsbCancel[7], bean.getResult()
					.getOriginNo());
			hsTableView.addTableItem(8, -1, -1, hsbCancel[8], bean.getResult()
					.getOriginalNo());
			hsTableView.addTableItem(9, -1, -1, hsbCancel[9], types[3]);
			hsTableView.addTableItem(10, -1, -1, hsbCancel[10],
					getResources().getString(R.string.hsb));
			hsTableView.addTableItem(11, -1, -1, hsbCancel[11], bean
					.getResult().getOrderAmount());
			hsTableView.addTableItem(12, -1, -1, hsbCancel[12], bean
					.getResult().getCashAmount());
			hsTableView.addTableItem(13, -1, -1, hsbCancel[13], bean
					.getResult().getPointsValue());

		} else if (HSB_RETURN.equals(orderType)) {

			// 积分销售退货
			hsTableView.addTableItem(0, -1, -1, hsbReturn[0], bean.getResult()
					.getEntName());
			hsTableView.addTableItem(1, -1, -1, hsbReturn[1], bean.getResult()
					.getEntNo());
			hsTableView.addTableItem(2, -1, -1, hsbReturn[2], bean.getResult()
					.getPosNo());
			hsTableView.addTableItem(3, -1, -1, hsbReturn[3], bean.getResult()
					.getOperNo());
			hsTableView.addTableItem(4, -1, -1, hsbReturn[4], bean.getResult()
					.getBatchNo());
			hsTableView.addTableItem(5, -1, -1, hsbReturn[5], bean.getResult()
					.getCardNo());
			hsTableView.addTableItem(6, -1, -1, hsbReturn[6],
					getDate(bean.getResult().getOrderDate()));
			hsTableView.addTableItem(7, -1, -1, hsbReturn[7], bean.getResult()
					.getOriginNo());
			hsTableView.addTableItem(8, -1, -1, hsbReturn[8], bean.getResult()
					.getOriginalNo());
			hsTableView.addTableItem(9, -1, -1, hsbReturn[9], types[4]);
			hsTableView.addTableItem(10, -1, -1, hsbReturn[10],
					getResources().getString(R.string.hsb));
			hsTableView.addTableItem(11, -1, -1, hsbReturn[11], bean
					.getResult().getOrderAmount());
			hsTableView.addTableItem(12, -1, -1, hsbReturn[12], bean
					.getResult().getCashAmount());
			hsTableView.addTableItem(13, -1, -1, hsbReturn[13], bean
					.getResult().getPointsValue());

		} else if (HS_ORDER_CASH.equals(orderType)) {

			// 华商订单（现金支付） 31
			hsTableView.addTableItem(0, -1,-1, netPayByCash[0], bean.getResult()
					.getEntName());
			hsTableView.addTableItem(1, -1, -1,netPayByCash[1], bean.getResult()
					.getEntNo());
			hsTableView.addTableItem(2, -1,-1, netPayByCash[2], bean.getResult()
					.getPosNo());
			hsTableView.addTableItem(3, -1, -1,netPayByCash[3], bean.getResult()
					.getOperNo());
			hsTableView.addTableItem(4, -1,-1, netPayByCash[4], bean.getResult()
					.getBatchNo());
			hsTableView.addTableItem(5, -1,-1, netPayByCash[5],
					getDate(bean.getResult().getOrderDate()));
			hsTableView.addTableItem(6, -1,-1, netPayByCash[6], bean.getResult()
					.getOriginNo());
			hsTableView.addTableItem(7, -1,-1, netPayByCash[7], types[5]);
			hsTableView.addTableItem(8, -1,-1, netPayByCash[8], getResources()
					.getString(R.string.cash));
			hsTableView.addTableItem(9, -1,-1, netPayByCash[9], bean.getResult()
					.getOrderAmount());
			hsTableView.addTableItem(10,-1, -1, netPayByCash[10], bean
					.getResult().getPointsValue());

		} else if (HS_ORDER_HSB.equals(orderType)) {

			// 华商订单（华商币支付） 32
			hsTableView.addTableItem(0, -1,-1, netPayByHSB[0], bean.getResult()
					.getEntName());
			hsTableView.addTableItem(1,-1, -1, netPayByHSB[1], bean.getResult()
					.getEntNo());
			hsTableView.addTableItem(2, -1,-1, netPayByHSB[2], bean.getResult()
					.getPosNo());
			hsTableView.addTableItem(3,-1, -1, netPayByHSB[3], bean.getResult()
					.getOperNo());
			hsTableView.addTableItem(4,-1, -1, netPayByHSB[4], bean.getResult()
					.getBatchNo());
			hsTableView.addTableItem(5,-1, -1, netPayByHSB[5], bean.getResult()
					.getCardNo());
			hsTableView.addTableItem(6,-1, -1, netPayByHSB[6],
					getDate(bean.getResult().getOrderDate()));
			hsTableView.addTableItem(7,-1, -1, netPayByHSB[7], bean.getResult()
					.getOriginNo());
			// Codes 31 and 32 share business-type name types[5]; only the payment-method string
			// differs.
			hsTableView.addTableItem(8,-1, -1, netPayByHSB[8], types[5]);
			hsTableView.addTableItem(9, -1,-1, netPayByHSB[9], getResources()
					.getString(R.string.hsb));
			hsTableView.addTableItem(10,-1, -1, netPayByHSB[10], bean
					.getResult().getOrderAmount());
			hsTableView.addTableItem(11,-1, -1, netPayByHSB[11], bean
					.getResult().getCashAmount());
			hsTableView.addTableItem(12,-1, -1, netPayByHSB[12], bean
					.getResult().getPointsValue());

		} else if (BUY_HSB_CONSUME.equals(orderType)
				|| BUY_HSB_COMPANY.equals(orderType)) {

			// 华商币消费
			hsTableView.addTableItem(0, -1,-1, buyHSB[0], bean.getResult()
					.getEntName());
			hsTableView.addTableItem(1, -1,-1, buyHSB[1], bean.getResult()
					.getEntNo());
			hsTableView.addTableItem(2,-1, -1, buyHSB[2], bean.getResult()
					.getPosNo());
			hsTableView.addTableItem(3, -1,-1, buyHSB[3], bean.getResult()
					.getOperNo());
			hsTableView.addTableItem(4, -1,-1, buyHSB[4], bean.getResult()
					.getBatchNo());
			hsTableView.addTableItem(5,-1, -1, buyHSB[5], bean.getResult()
					.getCardNo());
			hsTableView.addTableItem(6, -1,-1, buyHSB[6],
					getDate(bean.getResult().getOrderDate()));
			hsTableView.addTableItem(7,-1, -1, buyHSB[7], bean.getResult()
					.getOriginNo());
			// Code 41 shows types[6] with the cash label, and 42 shows types[7] with the money
			// label.
			if (BUY_HSB_CONSUME.equals(orderType)) {
				hsTableView.addTableItem(8,
						 -1, -1, buyHSB[8], types[6]);
				hsTableView.addTableItem(9, 
						 -1, -1, buyHSB[9], getResources()
								.getString(R.string.cash));
			} else {
				hsTableView.addTableItem(8,
						 -1, -1, buyHSB[8], types[7]);
				hsTableView.addTableItem(9, 
						 -1, -1,buyHSB[9], getResources()
								.getString(R.string.money));
			}
			// The 41/42 branch ends with the order amount and has no points-value row.
			hsTableView.addTableItem(10, 
					 -1, -1, buyHSB[10], bean.getResult()
							.getOrderAmount());

		}
		// Rows are only rendered after commit, so this must come after every addTableItem call.
		hsTableView.setIsListItem(true);
		hsTableView.commit();
	}

	@SuppressLint("SimpleDateFormat")
	private String getDate(String orderDate) {
		// orderDate must be a decimal millisecond count; a null or non-numeric value makes
		// Long.parseLong throw NumberFormatException, which the reply callback catches.
		Date dates = new Date(Long.parseLong(orderDate));
		// Formats in the device's default time zone, so "86400000" gives "1970-01-02" in UTC but
		// may give another day in other zones.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(dates);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.tx_daily));

		// These arrays must be loaded before a reply reaches initInfo, otherwise indexing them
		// throws NullPointerException.
		types = getResources().getStringArray(R.array.single_business_type);
		points = getResources().getStringArray(R.array.single_query_point);
		pointsCancel = getResources().getStringArray(
				R.array.single_query_point_cancel_order);
		hsbPay = getResources().getStringArray(R.array.single_query_hsb_pay);
		hsbCancel = getResources().getStringArray(
				R.array.single_query_hsb_pay_cancel_order);
		hsbReturn = getResources().getStringArray(
				R.array.single_query_hsb_pay_return);
		netPayByCash = getResources().getStringArray(
				R.array.single_query_net_cash_pay);
		netPayByHSB = getResources().getStringArray(
				R.array.single_query_net_hsb_pay);
		buyHSB = getResources().getStringArray(
				R.array.single_query_buy_hsb_consume);

	}
}
