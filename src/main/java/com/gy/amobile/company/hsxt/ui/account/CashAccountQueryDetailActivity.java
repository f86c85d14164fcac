/*
 * Shows the detail of one cash-account transaction as a label/value table whose rows depend on the
 * transaction type passed in the launching Intent. initData reads that type, the lookup keys and
 * the list of known type names. initWidget builds the empty rows for the matching type, commits
 * the table and then requests the record. The network callback picks the record out of the
 * response and either passes it to refreshView, which fills the right-hand column row by row, or
 * calls setNoDataTips to hide the table. Row layout, request URL, response field and value mapping
 * are all chosen by the same index into the type-name array.
 */
package com.gy.amobile.company.hsxt.ui.account;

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
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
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
 * 功能模块：现金账户明细查询详情
 */
public class CashAccountQueryDetailActivity extends BaseActivity {

	/**
	 * Made visible only by setNoDataTips, in place of the table.
	 */
	@BindView(id = R.id.tv_no_data_tips, click = true)
	private TextView tvNoDataTips;// 无数据提示

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar; // 标题

	/**
	 * Container of the table; it is set INVISIBLE rather than GONE when no record arrives, so its
	 * space in the layout is kept.
	 */
	@BindView(id = R.id.ll_tableview)
	private LinearLayout ll_tableview;

	/**
	 * Rows are added by index in initWidget, and refreshView writes values into the same indices,
	 * so for each type both lists must agree row for row.
	 */
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;

	/**
	 * 资源号
	 */
	private String resource_no;
	/**
	 * 用户名
	 */
	private String user_name;
	/**
	 * 订单号
	 */
	private String trade_sn;
	/**
	 * Known transaction type names; a type's position in this array decides its row layout,
	 * endpoint, response field and time field.
	 */
	private String[] transNames;

	/**
	 * 交易类型
	 */
	private String type;

	/**
	 * 当条账户明细
	 */
	private AccountDetailsBean cashTradeDetail;
	/**
	 * 源订单号
	 */
	private String srcOrderNo;
	/**
	 * 业务类别
	 */
	private String bType;

	@Override
	public void setRootView() {
		// The layout must contain every view bound with BindView above, since those fields are
		// used without null checks.
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		// Must be loaded before initWidget indexes into it; the code reads indices 0 to 7, so the
		// array needs at least eight entries.
		transNames = getResources().getStringArray(R.array.CashAccount_transName);
		Intent intent = getIntent();
		// An extra missing from the Intent comes back null; a null or empty type makes initWidget
		// stop before any row is added or any request is sent.
		type = intent.getStringExtra("type");
		bType = intent.getStringExtra("bType");
		resource_no = intent.getStringExtra("resource_no");
		user_name = intent.getStringExtra("user_name");
		trade_sn = intent.getStringExtra("trade_sn");
		// Sent as trade_sn only for the type at index 3; every other type sends the trade_sn extra
		// itself.
		srcOrderNo = intent.getStringExtra("srcOrderNo");
	}
	/**
	 * A single instance is shared by every call; getNumberFormat sets both digit limits before
	 * formatting, so no call inherits the previous call's setting. It is built for the default
	 * locale, so separators follow the device.
	 */
	private NumberFormat nf = NumberFormat.getInstance();
	/**
	 * Formats value with exactly n decimals, padding or rounding as needed. Example: n=2,
	 * value=1234.5 gives "1,234.50" in an English locale; n=4, value=0.15 gives "0.1500".
	 */
	private String getNumberFormat(int n,double value){
		nf.setMinimumFractionDigits(n);
		nf.setMaximumFractionDigits(n);
		return nf.format(value);
	}

	/**
	 * Relies on type and transNames already being set by initData, because every branch below
	 * compares type against that array.
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		// The title is set before the empty check, so it appears even when type is null; string
		// concatenation then yields the text "null" followed by the suffix.
		titleBar.setTitleText(type + getResources().getString(R.string.order_check));
		// Without a type no rows are added and no request is sent, which also keeps the later
		// type.equals calls in this class from running on null.
		if (StringUtils.isEmpty(type)) {
			return;
		}
		// Each branch adds rows from 0 upward in display order. A type not in the array matches no
		// branch, so an empty table is committed while the request still runs.
		if (type.equals(transNames[0])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.occurrence_of_integral_number), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			// Passes a colour resource in the third argument where the other rows pass -1;
			// refreshView fills it through index 8 like any other row.
			hsTableView.addTableItem(8, -1, R.color.red2, getResources().getString(R.string.into_the_currency_amount), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[1])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.failure_to_amount), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.business_result), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.remark), "");
			// Uses a different addTableItem overload that takes the label second; refreshView
			// still fills this row through index 8.
			hsTableView.addTableItem(8, getResources().getString(R.string.transaction_serial_number_old), "", -1, true,
					20);
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.post_transfer_amount), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.bank_fees_deducted), "");
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(12, -1, -1, getResources().getString(R.string.open_bank_name), "");
			hsTableView.addTableItem(13, -1, -1, getResources().getString(R.string.account_name), "");
			hsTableView.addTableItem(14, -1, -1, getResources().getString(R.string.bank_number), "");
		} else if (type.equals(transNames[2])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.occurrence_of_hsb_number), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.turn_to_currency_fee), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.the_number_of_actual_into), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(10, -1, R.color.red2, getResources().getString(R.string.into_the_currency_amount),
					"");
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[3])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.transfer_out_amount), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.bank_fees_deducted), "");
			hsTableView.addTableItem(8, -1, R.color.red2, getResources().getString(R.string.amount_of_account), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.open_bank_name), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.account_name), "");
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.bank_number), "");
			hsTableView.addTableItem(12, -1, -1, getResources().getString(R.string.bank_transaction_serial_number), "");
			hsTableView.addTableItem(13, -1, -1, getResources().getString(R.string.business_result), "");
			hsTableView.addTableItem(14, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[4])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.purchase_alternate_currency_amount),
					"");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(8, -1, R.color.red2, getResources()
					.getString(R.string.amount_in_payment_currency), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[5])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.happened_sum), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[6])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.transfer_out_amount), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(7, -1, -1,
					getResources().getString(R.string.advance_payment_transfer_into_amount), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.convert_into_prepay_point), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[7])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.revoke_to_amount), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.business_result), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.remark), "");
			hsTableView.addTableItem(6, getResources().getString(R.string.transaction_serial_number_old), "", -1, true,
					20);
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.post_transfer_amount), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.bank_fees_deducted), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.local_settlement_currency), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.open_bank_name), "");
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.account_name), "");
			hsTableView.addTableItem(12, -1, -1, getResources().getString(R.string.bank_number), "");
			hsTableView.addTableItem(13, -1, -1, getResources().getString(R.string.remark), "");
		}
		hsTableView.setIsListItem(true);
		// Commit happens after every row is added; the request starts only after this, so
		// refreshView always finds the rows it writes into.
		hsTableView.commit();

		// 请求数据
		getCashActTradeDetail();
	}

	/**
	 * 刷新界面数据
	 * 
	 * @param act
	 */
	private void refreshView(AccountDetailsBean act) {
		// All steps share one try block. A failure, such as a null or non-numeric amount, stops
		// filling at that row: earlier rows stay filled, later ones stay blank, and only a stack
		// trace is printed.
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String transDate = "";
			// Types 1, 3 and 7 carry their time in transTime and all others in transDate; this is
			// the same grouping the callback uses to pick the response field.
			if (type.equals(transNames[1]) || type.equals(transNames[3]) || type.equals(transNames[7])) {
				if (act.getTransTime() != null) {
					// Only an all-digit string is read as epoch milliseconds: "1000" becomes one
					// second past the epoch, formatted in the device time zone. Any other string,
					// for example one with dashes or colons, is shown unchanged, and null leaves
					// the row empty.
					if (act.getTransTime().matches("[0-9]+")) {
						long time = (long) Double.parseDouble(act.getTransTime());
						Date date = new Date(time);
						transDate = dateFormat.format(date);
					} else {
						transDate = act.getTransTime();
					}
				}
			} else {
				if (act.getTransDate() != null) {
					if (act.getTransDate().matches("[0-9]+")) {
						long time = (long) Double.parseDouble(act.getTransDate());
						Date date = new Date(time);
						transDate = dateFormat.format(date);
					} else {
						transDate = act.getTransDate();
					}
				}
			}
			// The currency name comes from the saved global params, not from the record. If the
			// lookup returns null, the exception ends refreshView before any row is set.
			GlobalParams gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
			String tcurrencyName = gParams.getCurrencyName();

			// The first two codes map to fixed text for in progress, the third to success and the
			// fourth to failure. An empty or unknown code gives an empty string. Only the type at
			// index 3 displays the result.
			String[] orderStatusCodes = this.getResources().getStringArray(R.array.transfer_accounts_order_status_code);
			String orderStatusCode = act.getOrderStatus();
			String orderStatusName = "";
			if (!StringUtils.isEmpty(orderStatusCode)) {
				if (orderStatusCode.equals(orderStatusCodes[0]) || orderStatusCode.equals(orderStatusCodes[1])) {
					orderStatusName = "处理中";
				} else if (orderStatusCode.equals(orderStatusCodes[2])) {
					orderStatusName = "处理成功";
				} else if (orderStatusCode.equals(orderStatusCodes[3])) {
					orderStatusName = "处理失败";
				}
			}

			String channelCode = act.getChannelCode();
			// Codes and names are parallel arrays matched by position over the first eight
			// entries. Because each array element is on the left of equals, a null channelCode
			// matches nothing and leaves the name empty.
			String[] channalCodes = this.getResources().getStringArray(R.array.hs_account_channelCode);
			String[] channalNames = this.getResources().getStringArray(R.array.hs_account_channelCode_name);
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

			// The indices in each branch mirror the rows added for the same type in initWidget;
			// adding or moving a row means changing both places.
			if (type.equals(transNames[0])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, bType);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				// Amounts arrive as strings and are parsed as doubles, so "12.5" is shown as
				// "12.50"; ratio rows use four decimals instead.
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 6, tcurrencyName);
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 9, act.getRemark());
			} else if (type.equals(transNames[1])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, bType);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				// This row shows fixed success text for this type and is not derived from
				// orderStatus.
				hsTableView.setText(R.id.tv_right, 6, "处理成功");
				hsTableView.setText(R.id.tv_right, 7, act.getRemark());
				hsTableView.setText(R.id.tv_right, 8, act.getYdEvidenceNo());
				hsTableView.setText(R.id.tv_right, 9, getNumberFormat(2, Double.parseDouble(act.getOderAmount())));
				hsTableView.setText(R.id.tv_right, 10, getNumberFormat(2, Double.parseDouble(act.getFeeAmount())));
				hsTableView.setText(R.id.tv_right, 11, tcurrencyName);
				hsTableView.setText(R.id.tv_right, 12, act.getBankName());
				hsTableView.setText(R.id.tv_right, 13, act.getBankAcctName());
				hsTableView.setText(R.id.tv_right, 14, act.getCredenceNo());
			} else if (type.equals(transNames[2])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, bType);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 6, getNumberFormat(2, Double.parseDouble(act.getImAmount())));
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 8, tcurrencyName);
				hsTableView.setText(R.id.tv_right, 9, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				hsTableView.setText(R.id.tv_right, 10, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 11, act.getRemark());
			} else if (type.equals(transNames[3])) {
				// Row 0 shows the Intent's trade_sn, while the request for this type sent
				// srcOrderNo.
				hsTableView.setText(R.id.tv_right, 0, trade_sn);
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, bType);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 6, tcurrencyName);
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getFeeAmount())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 9, act.getBankName());
				hsTableView.setText(R.id.tv_right, 10, act.getBankAcctName());
				hsTableView.setText(R.id.tv_right, 11, act.getCredenceNo());
				hsTableView.setText(R.id.tv_right, 12, act.getOutRefNo());
				// The only row anywhere that shows the mapped orderStatusName.
				hsTableView.setText(R.id.tv_right, 13, orderStatusName);
				hsTableView.setText(R.id.tv_right, 14, act.getRemark());
			} else if (type.equals(transNames[4])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, bType);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 6, tcurrencyName);
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getOratio())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 9, act.getRemark());
			} else if (type.equals(transNames[5])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 4, act.getRemark());
			} else if (type.equals(transNames[6])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, bType);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 6, tcurrencyName);
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				hsTableView.setText(R.id.tv_right, 9, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 10, act.getRemark());
			} else if (type.equals(transNames[7])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				// Fixed success text, as for the type at index 1.
				hsTableView.setText(R.id.tv_right, 4, "处理成功");
				hsTableView.setText(R.id.tv_right, 5, act.getRemark());
				hsTableView.setText(R.id.tv_right, 6, act.getYdEvidenceNo());
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getOderAmount())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getFeeAmount())));
				hsTableView.setText(R.id.tv_right, 9, tcurrencyName);
				hsTableView.setText(R.id.tv_right, 10, act.getBankName());
				hsTableView.setText(R.id.tv_right, 11, act.getBankAcctName());
				hsTableView.setText(R.id.tv_right, 12, act.getCredenceNo());
				hsTableView.setText(R.id.tv_right, 13, act.getRemark());
			}
		} catch (Exception e) {
			// Errors are only logged. No tip is shown, so a partly filled table stays visible.
			e.printStackTrace();
		}
	}

	/**
	 * 获取现金明细数据
	 */
	private void getCashActTradeDetail() {
		// The key/value set is serialised with toString and sent under the single "params" key.
		InputParamsUtil ipUtil = new InputParamsUtil();
		ipUtil.put("resource_no", resource_no);
		ipUtil.put("user_name", user_name);
		// type is non-empty here, because initWidget returns early before calling this method
		// otherwise.
		if (type.equals(transNames[3])) {
			ipUtil.put("trade_sn", srcOrderNo);
		} else {
			ipUtil.put("trade_sn", trade_sn);
		}
		StringParams params = new StringParams();
		params.put("params", ipUtil.toString());

		String url = "";
		// Types 1 and 7 use the failure-detail service, type 3 the cash-to-bank detail service,
		// and all others the single-detail query. The callback groups type 3 with types 1 and 7
		// when it picks the response field.
		if (type.equals(transNames[1]) || type.equals(transNames[7])) {
			url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_TO_BANK_FAIL_DETAIL));
		} else if (type.equals(transNames[3])) {
			url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_CASH_TO_BANK_DETAIL));
		} else {
			url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_ACCOUNT_QUERY_CASH_ACCOUNT_SINGEL_DETAIL));
		}
		// A Handler built with no arguments binds to the looper of the calling thread, so
		// handleMessage runs on that same thread and updates views there.
		AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// what 200 carries a parsed AccountDetailsBean in obj; 201 and 241 show the
				// no-data tip; any other code is ignored and leaves the table with blank values.
				switch (msg.what) {
				case 200: {
					AccountDetailsBean data = (AccountDetailsBean) msg.obj;
					// A result code other than "0" does nothing: the table stays visible with
					// blank values and no tip is shown.
					if (data.getResultCode().equals("0")) {
						// The record comes from result for types 1, 3 and 7 and from
						// cashTradeDetail for the rest; a missing record switches to the no-data
						// tip instead of calling refreshView.
						if (type.equals(transNames[1]) || type.equals(transNames[3]) || type.equals(transNames[7])) {
							if (data.getResult() != null) {
								refreshView(data.getResult());
							} else {
								setNoDataTips();
							}
						} else {
							if (data.getCashTradeDetail() != null) {
								refreshView(data.getCashTradeDetail());
							} else {
								setNoDataTips();
							}
						}
					}
					break;
				}
				case 201:
				case 241: {
					setNoDataTips();
					break;
				}
				}
			}
		}, AccountDetailsBean.class);

	}

	/**
	 * 没有查询到数据
	 */
	private void setNoDataTips() {
		// Hides the table while keeping its space, then shows the tip in its place.
		ll_tableview.setVisibility(View.INVISIBLE);
		tvNoDataTips.setVisibility(View.VISIBLE);
	}
}
