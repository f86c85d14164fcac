/*
 * Shows the detail of one prepaid-point account transaction in a table whose rows depend on the
 * transaction kind named in the launching Intent. initData reads the Intent extras and the
 * transNames resource array, then sends the detail request. initWidget adds empty labelled rows
 * for the kind whose name equals type. The response Handler passes one or two AccountDetailsBean
 * records to refreshView, which writes values into those rows by index or, for two kinds, clears
 * and rebuilds the table. Row indices in initWidget and refreshView must stay in step for each
 * kind, and failed or empty responses hide the table and show a tip through setNoDataTips.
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
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.PrepaidIntegralAccount;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PointPrepayAccountDetailActivity extends BaseActivity {
	
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.hsTableViewOther)
	private HSTableView hsTableViewOther;
	@BindView(id = R.id.xuxian)
	private View xuxian;
	private PrepaidIntegralAccount act;
	/**
	 * Display name of the transaction kind, taken from the Intent. It is compared with transNames
	 * entries to pick the row layout, the request URL and the value mapping, and it is also shown
	 * in the title and in row 2 of every layout.
	 */
	private String type;
	/**
	 * Names from R.array.PointPrepayAccount_transName, of which only indexes 0 to 8 are read. The
	 * position of each name decides which branch matches, so reordering the array changes the
	 * behaviour of every branch.
	 */
	private String[] transNames;
	@BindView(id = R.id.tv_no_data_tips, click = true)
	private TextView tvNoDataTips;
	@BindView(id = R.id.tv_tips, click = true)
	private TextView tvTips;
	@BindView(id = R.id.ll_tableview)
	private LinearLayout ll_tableview;

	/**
	 * One formatter for the default locale, shared by all calls. getNumberFormat overwrites its
	 * fraction-digit settings each time, so every caller passes its own digit count rather than
	 * relying on an earlier setting.
	 */
	private NumberFormat nf = NumberFormat.getInstance();

	/**
	 * Formats the value with exactly n fraction digits.
	 */
	public String getNumberFormat(int n, double values) {
		
		// Setting minimum and maximum to the same n both pads and rounds. With n = 2, 1234.5
		// becomes 1234.50 plus any grouping separators of the locale, and with n = 4, 0.5 becomes
		// 0.5000.
		nf.setMinimumFractionDigits(n);
		nf.setMaximumFractionDigits(n);

		return nf.format(values);
	}

	private String transCode;
	/**
	 * Request keys taken from the Intent. getPrepaidIntegralTradeDetail sends nothing unless all
	 * three are non-empty.
	 */
	private String resource_no;
	private String user_name;
	private String trade_sn;
	/**
	 * Shown unchanged in row 3 of every layout and not sent with the request.
	 */
	private String businessName;

	@Override
	public void setRootView() {
		// Supplies the views whose ids appear in the BindView fields above.
		setContentView(R.layout.hsxt_account_hsbcash_acc_query_detail);
	}

	@Override
	protected void initData() {
		super.initData();
		
		// getStringExtra yields null for any absent extra, and a null type makes the type.equals
		// calls below throw a NullPointerException.
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		resource_no = intent.getStringExtra("resource_no");
		user_name = intent.getStringExtra("user_name");
		trade_sn = intent.getStringExtra("trade_sn");
		businessName = intent.getStringExtra("businessName");
		// Loaded before the request because getPrepaidIntegralTradeDetail compares type with
		// transNames[5] to choose its URL.
		transNames = getResources().getStringArray(R.array.PointPrepayAccount_transName);
		// Starts the asynchronous request, whose result reaches refreshView or setNoDataTips
		// through the Handler built in getPrepaidIntegralTradeDetail.
		getPrepaidIntegralTradeDetail();
	}

	/**
	 * 初始化界面控件
	 */
	public void initWidget() {
		super.initWidget();
		
		// The title is the kind name followed by the order_check string.
		titleBar.setTitleText(type + getResources().getString(R.string.order_check));
		
		// Each branch adds empty rows for one kind. The first argument is the row index that
		// refreshView later passes to setText, and some rows pass R.color.red2 in place of -1 as
		// the third argument. If type matches no entry, no rows are added here.
		if (type.equals(transNames[0])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			// The prepay_way row gets a fixed payment label chosen per kind in refreshView, not a
			// field of the response.
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.prepay_way), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.prepay_point), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.convert_into_prepay_point), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.number_alternate_currency_payment), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.operator_number), "");
			// Row 11 of these 13 rows is filled by refreshView with the handle_success string
			// rather than a response field.
			hsTableView.addTableItem(11, -1, R.color.red2, getResources().getString(R.string.business_result), "");
			hsTableView.addTableItem(12, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[1])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.prepay_way), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.prepay_point), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.convert_into_prepay_point), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.pay_amount), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.bank_transaction_serial_number), "");
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.operator_number), "");
			hsTableView.addTableItem(12, -1, R.color.red2, getResources().getString(R.string.business_result), "");
			hsTableView.addTableItem(13, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[2])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.return_integral_prepayment), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.convert_into_deduction_prepay_point), "");
			// refreshView puts the same toAmount value in this row as in row 7.
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.to_hs_currency_amount), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[3])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.advance_payment_transfer_amount), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.convert_into_deduction_prepay_point), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.to_hs_currency_amount), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[4])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.consumption_categories), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.terminal_number), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.operator_number), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.card_or_nocard_number), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.using_number), "");
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.point_scale), "");
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.points_amount), "");
			hsTableView.addTableItem(12, -1, R.color.red2, getResources().getString(R.string.deduct_prepay_points), "");
		} else if (type.equals(transNames[5])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.order_cancel_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.mcard_order_cancel_points), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.terminal_number), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.operator_number), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.remark), "");
			// Uses the other addTableItem overload, with the label first and the extra arguments
			// true and 20, for the row holding the earlier serial number.
			hsTableView.addTableItem(9, getResources().getString(R.string.transaction_serial_number_old), "",
					-1, true, 20);
			hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.consumption_categories), "");
			hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.card_or_nocard_number), "");
			hsTableView.addTableItem(12, -1, R.color.red2, getResources().getString(R.string.using_number), "");
			hsTableView.addTableItem(13, -1, -1, getResources().getString(R.string.point_scale), "");
			hsTableView.addTableItem(14, -1, R.color.red2, getResources().getString(R.string.points_amount), "");
		} else if (type.equals(transNames[6])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.advance_payment_transfer_into_amount), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.convert_into_prepay_point), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[7])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.prepay_way), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.prepay_point), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.convert_into_prepay_point), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "");
		} else if (type.equals(transNames[8])) {
			hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), "");
			hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), "");
			hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), "");
			hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), "");
			hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), "");
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.prepay_way), "");
			hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.prepay_point), "");
			hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
			hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.convert_into_prepay_point), "");
			hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "");
		}

		// Runs after whichever branch ran, including when none did, so an unmatched type still
		// commits a table with no rows.
		hsTableView.setIsListItem(true);
		hsTableView.commit();

	}

	/**
	 * act is the record to show, and act2 is the earlier record for transNames[5] and null for
	 * other kinds. All code-to-name lookups run first, then one branch per kind writes values by
	 * row index. Any exception, such as Double.parseDouble on a null or non-numeric amount, is
	 * caught at the end, so rows written before the failure keep their new values and later rows
	 * keep what they had.
	 */
	private void refreshView(AccountDetailsBean act, AccountDetailsBean act2) {
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			// Stays empty when the record has no date.
			String transDate = "";

			if (act.getTransDate() != null) {
				// A string of digits only is taken as milliseconds since the epoch and formatted
				// in the default time zone. Any other text, such as an already formatted date, is
				// shown unchanged. The digits pass through Double and are then truncated to long.
				if (act.getTransDate().matches("[0-9]+")) {
					long time = (long) Double.parseDouble(act.getTransDate());
					Date date = new Date(time);
					transDate = dateFormat.format(date);
				} else {
					transDate = act.getTransDate();
				}
			}

			String consumeType = act.getConsumeType();
			// For a cancellation, the consume type of the earlier record in act2 decides the
			// layout.
			if (type.equals(transNames[5]) && act2 != null) {
				consumeType = act2.getConsumeType();
			}

			// Codes and labels are matched by position, and only the first two entries of each
			// array are used.
			String[] consumeTypes = getResources().getStringArray(R.array.consumeType);
			String[] consumeNames = getResources().getStringArray(R.array.consumeType_Name);
			String consumeName = "";
			// A null consumeType matches neither code. If it matches neither code, consumeName
			// stays "", and the transNames[4] and [5] branches below then fill nothing.
			if (consumeTypes[0].equals(consumeType)) {
				consumeName = consumeNames[0];
			} else if (consumeTypes[1].equals(consumeType)) {
				consumeName = consumeNames[1];
			}

			// Channel codes map to names by position over entries 0 to 7. An unknown or null code
			// leaves channelName empty, and the name is shown in row 4 of every layout.
			String channelCode = act.getChannelCode();
			String[] channalCodes = getResources().getStringArray(R.array.hs_account_channelCode);
			String[] channalNames = getResources().getStringArray(R.array.hs_account_channelCode_name);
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

			// Pay mode names are looked up for every kind, but only the transNames[8] branch shows
			// payModeName. An unmatched code leaves it empty.
			String[] payModes = getResources().getStringArray(R.array.business_order_payMode_code);
			String[] payModeNames = getResources().getStringArray(R.array.business_order_payMode_name);
			String payMode = act.getPayMode();
			String payModeName = "";
			if (payModes[0].equals(payMode)) {
				payModeName = payModeNames[0];
			} else if (payModes[1].equals(payMode)) {
				payModeName = payModeNames[1];
			} else if (payModes[2].equals(payMode)) {
				payModeName = payModeNames[2];
			} else if (payModes[3].equals(payMode)) {
				payModeName = payModeNames[3];
			} else if (payModes[4].equals(payMode)) {
				payModeName = payModeNames[4];
			} else if (payModes[5].equals(payMode)) {
				payModeName = payModeNames[5];
			} else if (payModes[6].equals(payMode)) {
				payModeName = payModeNames[6];
			}

			// Each kind takes only its first matching branch. The transNames[4] and [5] kinds each
			// have two branches, chosen by consumeName.
			if (type.equals(transNames[0])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				// Row 5 is a fixed label for this kind.
				hsTableView.setText(R.id.tv_right, 5, getResources().getString(R.string.hsb_payment));
				// Rows 6 and 8 both show toAmount with two decimals, and row 7 shows toRatio with
				// four. For example, a ratio of 1 appears as 1.0000 in a locale with a point as
				// decimal separator.
				hsTableView.setText(R.id.tv_right, 6, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 9, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 10, act.getOperId());
				// The result row always shows the handle_success string in this branch.
				hsTableView.setText(R.id.tv_right, 11, getResources().getString(R.string.handle_success));
				hsTableView.setText(R.id.tv_right, 12, act.getRemark());

			} else if (type.equals(transNames[1])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				// Row 5 is a fixed label for this kind.
				hsTableView.setText(R.id.tv_right, 5, getResources().getString(R.string.e_currency_payment));
				hsTableView.setText(R.id.tv_right, 6, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 9, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				// The bank serial number, outRefNo, is shown unformatted.
				hsTableView.setText(R.id.tv_right, 10, act.getOutRefNo());
				hsTableView.setText(R.id.tv_right, 11, act.getOperId());
				hsTableView.setText(R.id.tv_right, 12, getResources().getString(R.string.handle_success));
				hsTableView.setText(R.id.tv_right, 13, act.getRemark());
			} else if (type.equals(transNames[2])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				// Row 5 shows transAmount, while rows 7 and 8 both show toAmount.
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 6, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 9, act.getRemark());
			} else if (type.equals(transNames[3])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 6, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 9, act.getRemark());
			} else if (type.equals(transNames[4]) && consumeName == consumeNames[1]) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				hsTableView.setText(R.id.tv_right, 5, consumeName);
				hsTableView.setText(R.id.tv_right, 6, act.getTermNo());
				hsTableView.setText(R.id.tv_right, 7, act.getOperId());
				// For transCode HSEC_V_ACCU_POINT, row 8 gets a fixed Chinese label instead of
				// getTresNo().
				if ("HSEC_V_ACCU_POINT".equals(act.getTransCode())) {
					hsTableView.setText(R.id.tv_right, 8, "非持卡人购物");
				} else {
					hsTableView.setText(R.id.tv_right, 8, act.getTresNo());
				}
				// Row 9 formats oamount with two decimals while row 10 shows oratio unformatted.
				// Rows 11 and 12 both show transAmount.
				hsTableView.setText(R.id.tv_right, 9, getNumberFormat(2, Double.parseDouble(act.getOamount())));
				hsTableView.setText(R.id.tv_right, 10, act.getOratio());
				hsTableView.setText(R.id.tv_right, 11, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 12, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
			} else if (type.equals(transNames[4]) && consumeName == consumeNames[0]) {
				// This consume type gets its own layout. clear() drops the thirteen rows from
				// initWidget, ten rows are added with their values already set, and the table is
				// committed again.
				hsTableView.clear();
				hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.transaction_serial_number), act.getEvidenceNo());
				hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), transDate);
				hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), type);
				hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), businessName);
				hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), channelName);
				hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.consumption_categories), consumeName);
				if ("HSEC_V_ACCU_POINT".equals(act.getTransCode())) {
					hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.card_or_nocard_number), "非持卡人购物");
				} else {
					hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.card_or_nocard_number), act.getTresNo());
				}
				// Here oamount and transAmount are shown unformatted in rows 7 and 8. Only row 9
				// formats transAmount with two decimals.
				hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.using_number), act.getOamount());
				hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.points_amount), act.getTransAmount());
				hsTableView.addTableItem(9, -1, R.color.red2, getResources().getString(R.string.deduct_prepay_points), getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setIsListItem(true);
				hsTableView.commit();
			} else if (type.equals(transNames[5]) && consumeName == consumeNames[1]) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				// Row 5 shows the cancelled points from the cancellation record with two decimals.
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 6, act.getTermNo());
				hsTableView.setText(R.id.tv_right, 7, act.getOperId());
				hsTableView.setText(R.id.tv_right, 8, act.getRemark());

				// Rows 9 to 14 keep the empty values from initWidget when no earlier record is
				// given.
				if (act2 != null) {
					hsTableView.setText(R.id.tv_right, 9, act2.getEvidenceNo());
					hsTableView.setText(R.id.tv_right, 10, consumeName);
					// The HSEC_V_ACCU_POINT test reads the transCode of act, the cancellation
					// record, while the card value in the else branch comes from act2.
					if ("HSEC_V_ACCU_POINT".equals(act.getTransCode())) {
						hsTableView.setText(R.id.tv_right, 11, "非持卡人购物");
					} else {
						hsTableView.setText(R.id.tv_right, 11, act2.getTresNo());
					}
					hsTableView.setText(R.id.tv_right, 12, act2.getOamount());
					hsTableView.setText(R.id.tv_right, 13, act2.getOratio());
					hsTableView.setText(R.id.tv_right, 14, getNumberFormat(2, Double.parseDouble(act2.getTransAmount())));
				}
			} else if (type.equals(transNames[5]) && consumeName == consumeNames[0]) {
				// Rebuilds a twelve-row layout without the terminal, operator and point-scale
				// rows. act2 is read without a null check, which holds on the path from the
				// response Handler because it passes two non-null records for this kind.
				hsTableView.clear();
				hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.order_cancel_number), act.getEvidenceNo());
				hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.business_time), transDate);
				hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.business_type), type);
				hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.business_class), businessName);
				hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.accept_way), channelName);
				hsTableView.addTableItem(5, -1, R.color.red2, getResources().getString(R.string.mcard_order_cancel_points), getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.remark), act.getRemark());
				// The earlier serial number uses the overload with true and 20, as in initWidget.
				hsTableView.addTableItem(7, getResources().getString(R.string.transaction_serial_number_old), act2.getEvidenceNo(), -1, true, 20);
				hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.consumption_categories), consumeName);
				if ("HSEC_V_ACCU_POINT".equals(act.getTransCode())) {
					hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.card_or_nocard_number), "非持卡人购物");
				} else {
					hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.card_or_nocard_number), act2.getTresNo());
				}
				hsTableView.addTableItem(10, -1, R.color.red2, getResources().getString(R.string.using_number), act2.getOamount());
				hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.points_amount), act2.getTransAmount());
				hsTableView.setIsListItem(true);
				hsTableView.commit();
			} else if (type.equals(transNames[6])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				// Row 5 shows transAmount, and row 7 shows the converted toAmount.
				hsTableView.setText(R.id.tv_right, 5, getNumberFormat(2, Double.parseDouble(act.getTransAmount())));
				hsTableView.setText(R.id.tv_right, 6, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 8, act.getRemark());
			} else if (type.equals(transNames[7])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				// Row 5 is the fixed line_of_advance text. Row 6 shows toAmount unformatted, while
				// row 8 formats the same value.
				hsTableView.setText(R.id.tv_right, 5, getResources().getString(R.string.line_of_advance));
				hsTableView.setText(R.id.tv_right, 6, act.getToAmount());
				hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 9, act.getRemark());
			} else if (type.equals(transNames[8])) {
				hsTableView.setText(R.id.tv_right, 0, act.getEvidenceNo());
				hsTableView.setText(R.id.tv_right, 1, transDate);
				hsTableView.setText(R.id.tv_right, 2, type);
				hsTableView.setText(R.id.tv_right, 3, businessName);
				hsTableView.setText(R.id.tv_right, 4, channelName);
				// Only this kind shows the pay mode name looked up above.
				hsTableView.setText(R.id.tv_right, 5, payModeName);
				hsTableView.setText(R.id.tv_right, 6, act.getToAmount());
				// Row 7 is filled only when toRatio is non-empty, so an empty ratio is never
				// parsed and the row keeps its empty value from initWidget. Row 8 still parses
				// toAmount, so an empty toAmount jumps to the catch with row 9 left unset.
				if(!StringUtils.isEmpty(act.getToRatio())) {
					hsTableView.setText(R.id.tv_right, 7, getNumberFormat(4, Double.parseDouble(act.getToRatio())));
				} 
				hsTableView.setText(R.id.tv_right, 8, getNumberFormat(2, Double.parseDouble(act.getToAmount())));
				hsTableView.setText(R.id.tv_right, 9, act.getRemark());
			} 

		} catch (Exception e) {
			// Only prints the trace. The screen keeps whatever rows were written and does not
			// switch to the no-data tip.
			e.printStackTrace();
		}
	}

	/**
	 * Sends the detail request for the record named by resource_no, user_name and trade_sn. If any
	 * of the three is empty, nothing is sent, no tip is shown, and the table keeps the empty rows
	 * from initWidget.
	 */
	private void getPrepaidIntegralTradeDetail() {
		if ((StringUtils.isEmpty(resource_no) == false) && (StringUtils.isEmpty(user_name) == false) && (StringUtils.isEmpty(trade_sn) == false)) {
			InputParamsUtil ipUtil = new InputParamsUtil();
			ipUtil.put("resource_no", resource_no);
			ipUtil.put("user_name", user_name);
			ipUtil.put("trade_sn", trade_sn);
			// The three keys travel as one string, the toString() of InputParamsUtil, under the
			// single form key params.
			StringParams params = new StringParams();
			params.put("params", ipUtil.toString());

			String url;
			// Cancellations use a separate endpoint, whose reply is read as a pair of records
			// instead of a single detail.
			if (type.equals(transNames[5])) {
				url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_PREPAID_REVOKE_TRADE_DETAIL));
			} else {
				url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_PREPAID_INTEGRAL_TRADE_DETAIL));
			}
			
			// The Handler is created without a Looper argument, so it binds to the looper of the
			// thread running initData, and handleMessage, which updates views through refreshView,
			// runs there.
			AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// A what of 200 carries the parsed AccountDetailsBean in obj. 201 and 241 show
					// the no-data tip, and any other code leaves the table as it is.
					switch (msg.what) {
					// request succeeded
					case 200:

						AccountDetailsBean data = (AccountDetailsBean) msg.obj;
						// getResultCode() must be non-null here, since equals is called on it. Any
						// result code other than 0 shows the no-data tip.
						if (data.getResultCode().equals("0")) {
							if (type.equals(transNames[5])) {
								// The consumption refund pair is tried first and the V point pair
								// second. The refund record becomes act and the original becomes
								// act2, and both must be present, otherwise the tip is shown.
								if (data.getComsumePointReFund() != null && data.getComsumePoint() != null) {
									refreshView(data.getComsumePointReFund(), data.getComsumePoint());
								} else if (data.getV_point_refund() != null && data.getV_accu_point() != null) {
									refreshView(data.getV_point_refund(), data.getV_accu_point());
								} else {
									setNoDataTips();
								}
							} else {
								// Other kinds use the single detail record and pass null as the
								// earlier record.
								if (data.getDetail() != null) {
									refreshView(data.getDetail(), null);
								} else {
									setNoDataTips();
								}
							}
						} else {
							setNoDataTips();
						}
						break;
					// request failed
					case 201:
					case 241:
						setNoDataTips();
						break;
					default:
						break;
					}
				}
			}, AccountDetailsBean.class);
		}

	}

	private void setNoDataTips() {
		// INVISIBLE hides the table but keeps its space in the layout, unlike GONE.
		ll_tableview.setVisibility(View.INVISIBLE);
		tvNoDataTips.setVisibility(View.VISIBLE);
	}
}
