/*
 * Shows the details of one account transaction in a table whose rows depend on the transaction
 * type name passed in the launching Intent. initData reads the Intent extras and derives the trade
 * type code, a formatted time and a one-day period. initWidget then adds the row labels for the
 * matching type, commits the table and starts the request in getHsbTransferCashTradeDetail. That
 * request picks an endpoint and extra parameters from the user's resource type and the transaction
 * type. Its Handler stores the matching part of the response in act and calls refreshView, which
 * fills the right-hand cells by the same row indexes initWidget created; failures end in
 * setNotDatasTips.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.AccountDetailsBean;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.User;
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
import java.util.Calendar;
import java.util.Date;

/**
 * description: 互生币账户的交易详情界面
 */
public class HSBCashAccountQueryDetailActivity extends BaseActivity {

	/**
	 * Bound to the title view; initWidget sets its text from the transaction type followed by a
	 * fixed order-check string.
	 */
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/**
	 * Table whose rows are added by index in initWidget and whose right-hand cells (R.id.tv_right)
	 * are written by the same indexes in refreshView.
	 */
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	/**
	 * Tip that setNotDatasTips shows in place of the table when there is no detail, the server
	 * reports no data, or filling the rows throws.
	 */
	@BindView(id = R.id.tv_no_data_tips, click = true)
	private TextView tvNoDataTips;

	/** 交易详情布局 */
	@BindView(id = R.id.ll_tableview)
	private LinearLayout ll_tableview;

	/**
	 * Transaction type display name from the Intent extra "type". It is compared with entries of
	 * transNames to choose the row layout, the request endpoint and the fill logic, so it must
	 * equal one of those resource strings exactly for any rows to appear.
	 */
	private String type; // 交易类型

	/**
	 * Order number from the Intent; sent as trade_sn in every request and shown directly as row 0
	 * for the sales-income type transNames[1].
	 */
	private String trade_sn; // 企业用户订单号

	/**
	 * Business class name from the Intent. It is matched against the first two entries of
	 * hsxt_detail_business_type to set tradeType, and shown as row 3 in every layout.
	 */
	private String businessName; // 业务类型

	/**
	 * Set in initData to "HSB" or "CASH" only when businessName matches the first or second
	 * business class entry; otherwise it stays null. It is sent as tradeType only for the
	 * transNames[1] and transNames[17] requests.
	 */
	private String tradeType; // 交易类型

	/**
	 * Range string of the form yyyy-MM-dd~yyyy-MM-dd built in initData from the Intent time. It is
	 * sent as period only with the transNames[1] and transNames[17] requests.
	 */
	private String period; // 区间

	/**
	 * Intent time formatted with seconds. It is used as the business time row only for
	 * transNames[1]; the other types show the transDate returned by the server.
	 */
	private String transTime;

	/**
	 * Resource type of the logged-in user. The value "S" routes both the request and the response
	 * parsing to the service-company path whatever the transaction type. It starts empty, so the
	 * isEmpty checks hold when the stored user has no base info.
	 */
	private String resType = "";

	/**
	 * Enterprise resource number taken from the employee account and sent as resource_no.
	 */
	private String resource_no;

	/**
	 * Account number taken from the employee account and sent as user_name.
	 */
	private String user_name;

	/**
	 * Detail object taken from the response. It stays null until a request succeeds with result
	 * code "0", and refreshView shows the no-data tip while it is null.
	 */
	private AccountDetailsBean act;

	/** 业务类型名称数组 */
	private String[] transNames;

	/** 数字格式化 */
	private NumberFormat nf = NumberFormat.getInstance();

	/***
	 * 按指定小数位数格式化
	 */
	private String getNumberFormat(int n, double value) {
		// Minimum and maximum are both set to n, so the result always has exactly n fraction
		// digits. For example, n = 2 and 1234.5 give "1,234.50" in a locale that groups thousands
		// with commas. With the default half-even rounding, n = 2 and 2.125 give "2.12". Because
		// nf is shared by every call, both limits must be reset before each format, as done here.
		nf.setMinimumFractionDigits(n);
		nf.setMaximumFractionDigits(n);
		return nf.format(value);
	}

	@Override
	public void setRootView() {
		// Inflates the layout that holds the title bar, the table container and the no-data tip
		// that the @BindView fields refer to.
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void initData() {
		super.initData();

		// 业务类型名称数组
		String[] businessClass = getResources().getStringArray(R.array.hsxt_detail_business_type);

		// 所有交易的业务类型名称
		transNames = getResources().getStringArray(R.array.HSBAccount_transName);

		Intent intent = getIntent();

		type = intent.getStringExtra("type");

		trade_sn = intent.getStringExtra("trade_sn");

		businessName = intent.getStringExtra("businessName");

		// Maps the business class name to a trade type code by array position. Calling equals on
		// the array entry keeps this working when businessName is null, which then leaves
		// tradeType null like any unmatched name.
		if (businessClass[0].equals(businessName)) {
			tradeType = "HSB";
		} else if (businessClass[1].equals(businessName)) {
			tradeType = "CASH";
		}

		// A missing "time" extra defaults to 0, which formats to the start of the epoch in the
		// device time zone instead of failing.
		long time = intent.getLongExtra("time", 0);

		// Both formatters use the device's default time zone and locale; HH gives 24-hour hours,
		// so transTime reads year-month-day hour:minute:second.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

		Date date = new Date(time);

		transTime = sdf.format(date);

		// Both ends of the range are one day before the Intent time, so the period always spans a
		// single calendar day in the device's zone, and both sides of the "~" are the same string.
		period = sdf2.format(addDays(date, -1)) + "~" + sdf2.format(addDays(date, -1));

	}

	/**
	 * description:日期加减天数
	 */
	public Date addDays(Date date, int num) {
		// A fresh Calendar copies the millisecond value, so the caller's Date is not changed.
		// Calendar.add on DAY_OF_YEAR carries into month and year, so -1 on the first day of a
		// year gives the last day of the previous year; a positive num moves forward the same way.
		Calendar startDT = Calendar.getInstance();
		startDT.setTime(date);
		startDT.add(Calendar.DAY_OF_YEAR, num);
		return startDT.getTime();
	}

	@Override
	public void initWidget() {
		super.initWidget();

		// The title is set before the empty-type check, so it is applied even when no rows are
		// added below.
		titleBar.setTitleText(type + getResources().getString(R.string.order_check));

		// 判空操作
		if (StringUtils.isEmpty(this.type)) {
			// With no type, no rows are added, the table is not committed and no request is sent,
			// so the screen keeps the visibility declared in its layout.
			return;
		}

		// 判断传入的显示的模块
		if (type.equals(transNames[0])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			// Row 5 is the only amount row in this seven-row layout, and refreshView fills it with
			// the transaction amount to two decimals.
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.to_hs_currency), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (type.equals(transNames[1])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");

			// 受理方式
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");

			// Rows 5 to 7 receive the sale amount, service fee and settle amount, each parsed as a
			// number in refreshView.
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.end_of_day_sales), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.end_of_day_when_excluding_service_fee), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.to_hs_currency_amount), "---");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (type.equals(transNames[2])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");

			// 受理方式
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			// Rows 5 to 7 hold the amount, a four-decimal conversion ratio and the converted
			// amount.
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.occurrence_of_integral_number), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.currency_conversion_rate), "---");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.to_hs_currency_amount), "---");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (type.equals(transNames[3])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			// This layout has 13 rows, indexes 0 to 12, and refreshView writes every one of them,
			// including a fixed account label at row 8.
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.roll_out_hs_currency), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.turn_to_currency_fee), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.the_number_of_actual_into), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.into_account), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.into_the_currency_amount), "");

			hsTableView.addTableItem(12, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (type.equals(transNames[5])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.buy_hs_currency_amount), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.pay_amount), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.business_result), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.remark), "");

		} else if (type.equals(transNames[4])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.buy_hs_currency_amount), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.pay_amount), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.bank_transaction_serial_number), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.business_result), "");
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (type.equals(transNames[6])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.to_receive_cash), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "---");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.the_number_of_alternate_currency_expenditure), "---");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (type.equals(transNames[7]) || type.equals(transNames[8])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			// 预付款
			if (type.equals(transNames[7])) {
				hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.return_integral_prepayment), "");
			} else {
				hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.advance_payment_transfer_amount), "");
			}
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.convert_into_deduction_prepay_point), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.to_hs_currency_amount), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (type.equals(transNames[9]) || type.equals(transNames[10])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.the_number_of_alternate_currency_payment), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (type.equals(transNames[11])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.prepay_amount), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			// Two rows of this layout, 5 and 7, are passed R.color.red2.
			hsTableView.addTableItem(7, -1, R.color.red2, getResources().getString(R.string.the_number_of_alternate_currency_payment), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (type.equals(transNames[12])) {

			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.purchasing_hs_currency_amount), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.daily_fee), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.to_hs_currency_amount), "---");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.remark), "---");

		} else if (transNames[13].equals(type) || transNames[14].equals(type) || transNames[15].equals(type)) {

			hsTableView.addTableItem(0, -1, -1, transNames[15].equals(type) ? getResources().getString(R.string.order_cancel_number) : getResources().getString(R.string.returns_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, R.color.red2, transNames[15].equals(type) ? getResources().getString(R.string.order_cancel_money) : getResources().getString(R.string.returns_order_money), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.deduction_hs_coins_number), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "");

			// Row 10 uses another addTableItem overload, with the label first, then "", -1, true
			// and 20. refreshView fills it with the source order number.
			hsTableView.addTableItem(10, getResources().getString(R.string.transaction_serial_number_old), "", -1, true, 20);
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.company_manage_number), "");

			if (transNames[13].equals(type)) {
				hsTableView.addTableItem(12, -1, R.color.red2, getResources().getString(R.string.o_hs_coins_number), "");
			} else {
				hsTableView.addTableItem(12, -1, R.color.red2, getResources().getString(R.string.using_number), "");
			}

		} else if (type.equals(transNames[16])) {

			/**** 商城销售收入登记--单品 *****/
			String[] items = getResources().getStringArray(R.array.hs_account_shop_sales_income_detail);

			// Labels come from a string array resource, which must hold at least 13 entries or
			// items[12] throws ArrayIndexOutOfBoundsException.
			hsTableView.addTableItem(0, -1, -1, items[0], "");
			hsTableView.addTableItem(1, -1, -1, items[1], "");
			hsTableView.addTableItem(2, -1, -1, items[2], "");
			hsTableView.addTableItem(3, -1, -1, items[3], "");
			hsTableView.addTableItem(4, -1, -1, items[4], "");
			hsTableView.addTableItem(5, -1, R.color.red2, items[5], "");
			hsTableView.addTableItem(6, -1, -1, items[6], "");
			hsTableView.addTableItem(7, -1, -1, items[7], "");
			hsTableView.addTableItem(8, -1, -1, items[8], "");
			hsTableView.addTableItem(9, -1, -1, items[9], "");
			hsTableView.addTableItem(10, -1, -1, items[10], "");
			hsTableView.addTableItem(11, -1, -1, items[11], "");

			// The last row uses the longer overload (true, 0, -1); refreshView writes a fixed
			// explanatory sentence into it.
			hsTableView.addTableItem(12, items[12], "", -1, true, 0, -1);

		} else if (type.equals(transNames[17])) {

			/**** 积分商线下销售收入转账明细--线下积分商 *****/
			String[] items = getResources().getStringArray(R.array.hs_account_line_sales_income_detail);

			// This array must hold at least 8 entries, since items[7] is read for the last row.
			hsTableView.addTableItem(0, -1, -1, items[0], "");
			hsTableView.addTableItem(1, -1, -1, items[1], "");
			hsTableView.addTableItem(2, -1, -1, items[2], "");
			hsTableView.addTableItem(3, -1, -1, items[3], "");
			hsTableView.addTableItem(4, -1, -1, items[4], "");
			hsTableView.addTableItem(5, -1, -1, items[5], "");
			hsTableView.addTableItem(6, -1, -1, items[6], "");

			hsTableView.addTableItem(7, items[7], "", -1, true, 0, -1);

		}

		// These calls run after every branch, including when type matches none of them, in which
		// case the table is committed with no rows.
		hsTableView.setIsListItem(true);

		hsTableView.commit();

		// The request starts only after the rows exist, because its callback writes into them by
		// index.
		getHsbTransferCashTradeDetail();

	}

	/***
	 * 根据交易类型填充详情数据
	 */
	private void refreshView() {

		// A missing detail or type shows the no-data tip instead of writing into rows that may not
		// exist.
		if (act == null || StringUtils.isEmpty(type)) {
			setNotDatasTips();
			return;
		}

		// Showing the table and hiding the tip happens before any value is parsed. A later parse
		// failure is handled by the caller, which switches to the no-data tip.
		ll_tableview.setVisibility(View.VISIBLE);

		tvNoDataTips.setVisibility(View.INVISIBLE);

		// 交易时间
		String transDate = act.getTransDate();

		// 时间戳
		if (!StringUtils.isEmpty(transDate) && transDate.matches("[0-9]+")) {

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			long lt = new Double(Double.parseDouble(transDate)).longValue();

			Date date = new Date(lt);
			transDate = sdf.format(date);

		}

		// The global parameters come from preferences. If nothing is stored, getCurrencyName
		// throws, and because refreshView is only called inside the Handler's try block, this ends
		// in the no-data tip.
		GlobalParams gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);

		String currencyName = gParams.getCurrencyName();

		// 受理方式
		String channelCode = act.getChannelCode();

		// 配置文件中定义的业务渠道
		String[] channalCodes = getResources().getStringArray(R.array.hs_account_channelCode);
		// 配置文件中定义的业务渠道名称
		String[] channalNames = getResources().getStringArray(R.array.hs_account_channelCode_name);

		// Stays empty when the channel code matches none of the eight configured codes, including
		// when it is null.
		String channelName = "";

		/***
		 * 匹配受理渠道名称
		 */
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

		// Each branch writes the cells created by the matching branch of initWidget. Amounts go
		// through Double.parseDouble, so a null amount throws NullPointerException and a
		// non-numeric one NumberFormatException, and the caller's catch then hides the partly
		// filled table. Amounts mostly use two decimals and ratios four.
		if (type.equals(transNames[0])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);
			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 6, act.getRemark());

		} else if (type.equals(transNames[1])) {

			// For sales income, rows 0 and 1 come from the Intent (order number and formatted
			// Intent time), not from the bean's evidence number and transDate.
			hsTableView.setText(R.id.tv_right, 0, trade_sn);
			hsTableView.setText(R.id.tv_right, 1, transTime);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);
			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getSaleAmount())));
			hsTableView.setText(R.id.tv_right, 6, getNumberFormat(2, Double.parseDouble(act.getServiceFee())));
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getSettleAmount())));
			hsTableView.setText(R.id.tv_right, 8, act.getRemark());

		} else if (type.equals(transNames[2])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 6, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
			hsTableView.setText(R.id.tv_right, 8, act.getRemark());

		} else if (type.equals(transNames[3])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);
			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 6, getNumberFormat(2, Double.parseDouble(act.getImAmount())));
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
			// Row 8 shows a fixed cash-account label, and row 9 shows the currency name from the
			// global parameters, not data from the bean.
			hsTableView.setText(R.id.tv_right, 8, getResources().getString(R.string.cash_account));
			hsTableView.setText(R.id.tv_right, 9, currencyName);
			hsTableView.setText(R.id.tv_right, 10, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
			hsTableView.setText(R.id.tv_right, 11, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
			hsTableView.setText(R.id.tv_right, 12, act.getRemark());

		} else if (type.equals(transNames[5])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
			hsTableView.setText(R.id.tv_right, 6, currencyName);
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getOratio())));
			hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			// The business result row always shows the fixed success string, whatever the bean
			// contains.
			hsTableView.setText(R.id.tv_right, 9, getResources().getString(R.string.handle_success));
			hsTableView.setText(R.id.tv_right, 10, act.getRemark());

		} else if (type.equals(transNames[4])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
			hsTableView.setText(R.id.tv_right, 6, currencyName);
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getOratio())));
			hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));

			// The external reference number is written as a string without parsing, so a null
			// value here does not throw.
			hsTableView.setText(R.id.tv_right, 9, act.getOutRefNo());

			hsTableView.setText(R.id.tv_right, 10, getResources().getString(R.string.handle_success));

			hsTableView.setText(R.id.tv_right, 11, act.getRemark());

		} else if (type.equals(transNames[6])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getOamount())));
			hsTableView.setText(R.id.tv_right, 6, currencyName);
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getOratio())));
			hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
			hsTableView.setText(R.id.tv_right, 9, act.getRemark());

		} else if (type.equals(transNames[7]) || type.equals(transNames[8])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			// Row 6 is first set from getOratio and then overwritten for transNames[8] with
			// getToRatio. Both values are parsed, so transNames[8] still needs a numeric oratio or
			// the whole fill fails.
			hsTableView.setText(R.id.tv_right, 6, getNumberFormat(4, Double.parseDouble(act.getOratio())));

			if (type.equals(transNames[8])) {
				hsTableView.setText(R.id.tv_right, 6, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
			}

			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getToAmount())));

			// Rows 7 and 8 are both formatted from getToAmount.
			hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
			hsTableView.setText(R.id.tv_right, 9, act.getRemark());

		} else if (type.equals(transNames[9]) || type.equals(transNames[10])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 6, act.getRemark());

		} else if (type.equals(transNames[11])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
			hsTableView.setText(R.id.tv_right, 6, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 8, act.getRemark());

		} else if (type.equals(transNames[12])) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			// Rows 5 and 7 are both formatted from getOamount, and row 6 from the transaction
			// amount.
			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getOamount())));
			hsTableView.setText(R.id.tv_right, 6, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getOamount())));

			hsTableView.setText(R.id.tv_right, 8, act.getRemark());

		} else if (transNames[13].equals(type) || transNames[14].equals(type) || transNames[15].equals(type)) {

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			// Rows 5, 8 and 12 are all formatted from the same transaction amount, and row 7 shows
			// the four-decimal ratio.
			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 6, currencyName);
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getOratio())));
			hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 9, act.getRemark());
			// Rows 10 and 11 take the source order number and getTresNo as plain strings without
			// parsing.
			hsTableView.setText(R.id.tv_right, 10, act.getSrcOrderNo());
			hsTableView.setText(R.id.tv_right, 11, act.getTresNo());
			hsTableView.setText(R.id.tv_right, 12, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));

		} else if (type.equals(transNames[16])) {

			/**** 商城销售收入登记--单品 *****/

			hsTableView.setText(R.id.tv_right, 0, act.getJournalId());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			// Mall sales income amounts use four decimals instead of two, so 12.5 is shown as
			// "12.5000". All seven values are parsed, so each must be present and numeric.
			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(4, Double.parseDouble(act.getSaleAmount())));
			hsTableView.setText(R.id.tv_right, 6, getNumberFormat(4, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getHsbTransAmount())));
			hsTableView.setText(R.id.tv_right, 8, getNumberFormat(4, Double.parseDouble(act.getCashTransAmount())));
			hsTableView.setText(R.id.tv_right, 9, getNumberFormat(4, Double.parseDouble(act.getRefundAmount())));
			hsTableView.setText(R.id.tv_right, 10, getNumberFormat(4, Double.parseDouble(act.getServiceFee())));
			hsTableView.setText(R.id.tv_right, 11, getNumberFormat(4, Double.parseDouble(act.getSettleAmount())));
			// Row 12 receives a fixed explanatory sentence about how the day's trading amount is
			// made up, rather than bean data.
			hsTableView.setText(R.id.tv_right, 12, "当日交易额 = 当日所有订单金额(商品金额+订单运费)");

		} else if (type.equals(transNames[17])) {

			/**** 积分商线下销售收入转账明细--线下积分商 *****/

			hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
			hsTableView.setText(R.id.tv_right, 1, transDate);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, businessName);
			hsTableView.setText(R.id.tv_right, 4, channelName);

			// Both amounts use four decimals; the remark in row 7 is the last row added for this
			// type.
			hsTableView.setText(R.id.tv_right, 5, getNumberFormat(4, Double.parseDouble(act.getTransAmount())));
			hsTableView.setText(R.id.tv_right, 6, getNumberFormat(4, Double.parseDouble(act.getToAmount())));
			hsTableView.setText(R.id.tv_right, 7, act.getRemark());

		}

	}

	/***
	 * 获取互生币转账明细查询
	 */
	private void getHsbTransferCashTradeDetail() {
		// The user is read from preferences. With no stored user or no employee account, nothing
		// is requested, so the table keeps its initial "" and "---" texts.
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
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
			ipUtil.put("resource_no", resource_no); // 互生号
			ipUtil.put("user_name", user_name); // 登录名
			ipUtil.put("trade_sn", trade_sn); // 订单号

			String url = null;
			// Endpoint order: a resource type of "S" wins over any transaction type; after that
			// come transNames[1], [16] and [17]; every other type uses the operating-income
			// endpoint. The response handler below repeats this order to pick which part of the
			// reply to read, so the two chains must change together.
			if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
				// 服务公司查询互生币转账交易详情
				url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_HSB_TRADE_DETAIL));
			} else if (type.equals(transNames[1])) {
				// 销售收入交易详情
				url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_SALE_INCOME_TRADE_DETAIL));
				// Only the sales-income and offline-sales requests carry period and tradeType;
				// tradeType may be null when the business class did not match.
				ipUtil.put("period", period); // 区间
				ipUtil.put("tradeType", tradeType); // 业务类型
			} else if (type.equals(transNames[16])) {

				/**** 商城销售收入登记--单品 *****/
				url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_MALL_SALE_INCOME_DETAIL));

			} else if (type.equals(transNames[17])) {

				/**** 积分商线下销售收入转账明细--线下积分商 *****/
				url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_OFFLINE_SALE_INCOME_TRADE_DETAIL));
				ipUtil.put("period", period); // 区间
				ipUtil.put("tradeType", tradeType); // 业务类型

			} else {
				// 互生币账户操作收益交易详情
				url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_HSB_TRANSFER_OPERATING_INCOME_TRADE_DETAIL));
			}

			StringParams params = new StringParams();
			// The collected fields are sent together as one string value under the key "params".
			params.put("params", ipUtil.toString());

			// The no-argument Handler binds to the Looper of the thread that calls this method,
			// and handleMessage runs there, which is where refreshView touches the views.
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					// 200 delivers the parsed AccountDetailsBean in msg.obj. Only a result code of
					// "0" fills the view; any other code changes nothing on screen, so the table
					// keeps its initial texts.
					case 200:
						try {
							AccountDetailsBean data = (AccountDetailsBean) msg.obj;
							// A null result code or a null msg.obj throws here and is handled by
							// the catch below, which shows the no-data tip.
							if (data.getResultCode().equals("0")) {
								if (!StringUtils.isEmpty(resType) && resType.equals("S")) {// 服务公司查询
									act = data.getHsbTradeDetail();
								} else if (type.equals(transNames[1])) {// 销售收入交易详情
									act = data.getData();
								} else if (type.equals(transNames[16])) {// 商城销售收入登记--单品
									act = data.getMallSaleIncomeDetail();
								} else if (type.equals(transNames[17])) {// 积分商线下销售收入转账明细--线下积分商
									act = data.getOfflineSaleIncomeDetail();
								} else {// 互生币账户操作收益交易详情
									act = data.getHsbOperatingIncomeTradeDetail();
								}

								// refreshView runs inside this try. A Double.parseDouble failure
								// on a missing or non-numeric amount ends up in the catch. The
								// catch hides the half-filled table and shows the no-data tip.
								refreshView();

							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception from reading the response or filling the rows swaps
							// the table for the no-data tip.
							setNotDatasTips();
						}
						break;
					// 没有数据源
					case 201:
					// 201 and 241 both mean there is no data and show the tip; any other message
					// code falls out of the switch without changing the screen.
					case 241:
						setNotDatasTips();
						break;
					}
				}
			}, AccountDetailsBean.class);
		}
	}

	private void setNotDatasTips() {
		// INVISIBLE hides the table but keeps its space in the layout, and the tip becomes visible
		// in place of the table.
		ll_tableview.setVisibility(View.INVISIBLE);
		tvNoDataTips.setVisibility(View.VISIBLE);
	}
}
