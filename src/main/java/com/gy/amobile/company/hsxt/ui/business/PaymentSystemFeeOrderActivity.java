/*
 * Shows the details of one order as a fixed-row label/value table. initData reads the order
 * number, order type, pay method and other values from the launching Intent and loads the name
 * arrays they are compared with. initWidget adds the row labels; the layout depends on whether the
 * type equals the first or second order-type name and whether payMethod equals the second pay-mode
 * name. It then calls getOrderDetail, which sends an asynchronous request and, on a successful
 * reply, stores the order and calls refreshView. refreshView fills the right-hand cells by row
 * index, so its indices must match the rows initWidget created.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.OrderData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 功能模块：订单查询页面 
 * 功能描述：查询订单结果 
 */
public class PaymentSystemFeeOrderActivity extends BaseActivity {
	/**
	 * Rows are created with addTableItem and later filled by index through setText, so an index
	 * used in refreshView only shows text if initWidget added that row.
	 */
	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	private String type;// 业务类型
	private String orderNo;// 订单号
	private String payMethod;// 收款方式
	private String system;// 系统
	/**
	 * Index 1 is the pay-mode name that selects the layout with rate and converted-amount rows; it
	 * is compared by exact string equality with payMethod.
	 */
	private String[] payModeNames;// 收款方式名数组
	/**
	 * Indices 0 and 1 select the two table layouts; type must equal one of them exactly or only
	 * rows 0 to 4 are shown.
	 */
	private String[] orderTypesNames;// 订单类型名
	private String statusName;// 状态名
	private OrderData order;// 查询到的详情结果
	/**
	 * Starts empty, so a user without base info takes the non-"S" endpoint and request key in
	 * getOrderDetail.
	 */
	private String resType = "";// 资源类型
	/**
	 * A single formatter shared by every amount cell; it stays at two decimals except while the
	 * rate is formatted. In a locale that groups with commas, 1234.5 comes out as "1,234.50".
	 */
	private NumberFormat nf = NumberFormat.getInstance();

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_business_payment_system_fee_order);
	}

	@Override
	protected void initData() {
		super.initData();
		// 设置2位小数
		nf.setMinimumFractionDigits(2);
		nf.setMaximumFractionDigits(2);

		Intent intent = getIntent();
		// Extras may be absent and read as null; initWidget guards type and payMethod with isEmpty
		// before comparing.
		orderNo = intent.getStringExtra("orderNo");
		type = intent.getStringExtra("type");
		payMethod = intent.getStringExtra("payMethod");
		system = intent.getStringExtra("system");
		statusName = intent.getStringExtra("statusName");

		// These arrays must be loaded before initWidget compares type and payMethod with them.
		orderTypesNames = getResources().getStringArray(R.array.business_order_query_type);
		payModeNames = getResources().getStringArray(R.array.business_order_payMode_name);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// String concatenation turns a null type into the text "null" in the title.
		titleBar.setTitleText(type + getResources().getString(R.string.order_check));
		// Rows 0 to 4 are common to every layout.
		hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.order_number), "");
		hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.order_time), "");
		hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.order_type), "");
		hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.accept_way), "");
		hsTableView.addTableItem(4, -1, -1, getResources().getString(R.string.order_money), "");

		// The first order type adds a fee-validity row at index 5, so each later row sits one
		// index higher than in the second-type layout.
		if (!StringUtils.isEmpty(type) && type.equals(orderTypesNames[0])) {
			hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.pay_fee_valid), "");
			// 收款方式为非其他项
			if (!StringUtils.isEmpty(payMethod) && !payMethod.equals(payModeNames[1])) {
				// The pay-method row takes its text from the Intent here, and refreshView never
				// rewrites it.
				hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.payment_method), payMethod);
				hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.pay_money), "");
				hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.order_status), "");
				hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.order_operator), "");
				hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.remark), "");
			} else if (!StringUtils.isEmpty(payMethod) && payMethod.equals(payModeNames[1])) {
				// 收款方式为其他项(方式、汇率、转换后收款金额)
				hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.pay_money), "");
				// With the other pay mode the rows run 6 amount, 7 rate, 8 converted amount, 9
				// method, 10 status, 11 operator, 12 remark.
				hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
				hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.converted_currency_amount), "");
				hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.payment_method), payMethod);
				hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.order_status), "");
				hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.order_operator), "");
				hsTableView.addTableItem(12, -1, -1, getResources().getString(R.string.remark), "");
			}
		} else if (!StringUtils.isEmpty(type) && type.equals(orderTypesNames[1])) {
			// Without the fee-validity row the method moves to row 5 and the rest shift down by
			// one.
			if (!StringUtils.isEmpty(payMethod) && !payMethod.equals(payModeNames[1])) {
				hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.payment_method), payMethod);
				hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.pay_money), "");
				hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.order_status), "");
				hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.order_operator), "");
				hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.remark), "");
			} else if (!StringUtils.isEmpty(payMethod) && payMethod.equals(payModeNames[1])) {
				// 收款方式为其他项(方式、汇率、转换后收款金额)
				hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.pay_money), "");
				hsTableView.addTableItem(6, -1, -1, getResources().getString(R.string.currency_conversion_rate), "");
				hsTableView.addTableItem(7, -1, -1, getResources().getString(R.string.converted_currency_amount), "");
				hsTableView.addTableItem(8, -1, -1, getResources().getString(R.string.payment_method), payMethod);
				hsTableView.addTableItem(9, -1, -1, getResources().getString(R.string.order_status), "");
				hsTableView.addTableItem(10, -1, -1, getResources().getString(R.string.order_operator), "");
				hsTableView.addTableItem(11, -1, -1, getResources().getString(R.string.remark), "");
			}
		}

		// If type matches neither name or payMethod is empty, the table keeps only rows 0 to 4.
		hsTableView.setIsListItem(true);
		// The rows are committed before the fetch starts, so the cells exist when refreshView
		// writes to them.
		hsTableView.commit();
		getOrderDetail();
	}

	public void getOrderDetail() {
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo.getBaseInfo() != null) {
			resType = userinfo.getBaseInfo().getResType();
		}
		String cmd;
		// 企服和商家查看缴纳年费订单详情接口不一样
		if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
			cmd = ApiUrl.HSXT_COMPANY_SERVICE_GET_ORDER_DETAIL.getApiUrl();
		} else {
			cmd = ApiUrl.HSXT_BUSINESS_GET_ANNUAL_FEE_ORDER_DETAIL.getApiUrl();
		}
		// The map already holds the resource number and user name from AnalyzeUtils; only the
		// order key is added.
		HashMap<String, Object> map = AnalyzeUtils.getResNoAndUserNameString();
		// 企服和商家查看缴纳年费订单详情接口请求参数传的不一样
		if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
			map.put("trade_sn", orderNo);
		} else {
			map.put("order_no", orderNo);
		}
		String url = AnalyzeUtils.getResUrl(cmd, AnalyzeUtils.toString(map));
		// The reply arrives as a Message; only what == 200 is handled and any other code leaves
		// the table blank.
		AnalyzeUtils.getSingleBean(this, url, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 200:
					try {
						// A failing cast, a null result code, or any exception thrown inside
						// refreshView is caught and printed, so the rows keep whatever text they
						// had.
						OrderData data = (OrderData) msg.obj;
						String resultCode = data.getResultCode();
						if (resultCode.equals(PersonHsxtConfig.RESULT_SUCCESS)) {
							// The order sits under data for the "S" endpoint and under result
							// otherwise, matching the endpoint chosen above.
							if (!StringUtils.isEmpty(resType) && resType.equals("S")) {
								order = data.getData();
							} else {
								order = data.getResult();
							}
							refreshView();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}, OrderData.class);
	}

	/** 刷新布局 */
	private void refreshView() {
		// With no order object the table keeps the empty placeholders from initWidget.
		if (order != null) {
			// transTime is read as epoch milliseconds and formatted in the device's default time
			// zone; in UTC, 0 gives "1970-01-01 00:00:00".
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long transTime = order.getTransTime();
			Date curDate = new Date(transTime);// 交易时间
			String date = df.format(curDate);
			String channelCode = order.getChannelCode();// 接收方式
			// The code and name arrays are parallel: a match at index i shows name i. Only the
			// first eight codes are checked, and an unmatched code shows an empty cell.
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

			hsTableView.setText(R.id.tv_right, 0, order.getOrderNo());

			hsTableView.setText(R.id.tv_right, 1, date);
			hsTableView.setText(R.id.tv_right, 2, type);
			hsTableView.setText(R.id.tv_right, 3, channelName);
			// A null or non-numeric amount throws here; the exception reaches the handler's catch,
			// so the rows after this one stay unset.
			hsTableView.setText(R.id.tv_right, 4, nf.format(Double.parseDouble(order.getTransAmount())));

			// Statuses use the same parallel-array lookup over fourteen pairs; an unmatched code
			// leaves the name empty.
			String[] statusCodes = getResources().getStringArray(R.array.business_order_financial_system_status_code);
			String[] statusNames = getResources().getStringArray(R.array.business_order_financial_system_status_name);
			String status = order.getOrderStatus();
			String statusName = "";
			if (status.equals(statusCodes[0])) {
				statusName = statusNames[0];
			} else if (status.equals(statusCodes[1])) {
				statusName = statusNames[1];
			} else if (status.equals(statusCodes[2])) {
				statusName = statusNames[2];
			} else if (status.equals(statusCodes[3])) {
				statusName = statusNames[3];
			} else if (status.equals(statusCodes[4])) {
				statusName = statusNames[4];
			} else if (status.equals(statusCodes[5])) {
				statusName = statusNames[5];
			} else if (status.equals(statusCodes[6])) {
				statusName = statusNames[6];
			} else if (status.equals(statusCodes[7])) {
				statusName = statusNames[7];
			} else if (status.equals(statusCodes[8])) {
				statusName = statusNames[8];
			} else if (status.equals(statusCodes[9])) {
				statusName = statusNames[9];
			} else if (status.equals(statusCodes[10])) {
				statusName = statusNames[10];
			} else if (status.equals(statusCodes[11])) {
				statusName = statusNames[11];
			} else if (status.equals(statusCodes[12])) {
				statusName = statusNames[12];
			} else if (status.equals(statusCodes[13])) {
				statusName = statusNames[13];
			}
			// 如果是缴纳年费订单，订单状态需特殊处理
			if (type.equals(orderTypesNames[0])) {
				statusNames = getResources().getStringArray(R.array.order_system_fee_status);
				if (status.equals(statusCodes[2])) {
					statusName = statusNames[0];
				} else if (status.equals(statusCodes[9])) {
					statusName = statusNames[1];
				}
			}

			// 缴纳互生年费订单详情和平台预存款交易明细(补缴互生年费、退费)订单详情布局不一样
			if (!StringUtils.isEmpty(type) && type.equals(orderTypesNames[0])) {
				// 收款方式为非其他项
				if (!StringUtils.isEmpty(payMethod) && !payMethod.equals(payModeNames[1])) {
					hsTableView.setText(R.id.tv_right, 5, order.getFeeExtent());
					// The same amount appears in row 4 and in the pay-amount row.
					hsTableView.setText(R.id.tv_right, 7, nf.format(Double.parseDouble(order.getTransAmount())));
					hsTableView.setText(R.id.tv_right, 8, statusName);
					hsTableView.setText(R.id.tv_right, 9, order.getOperId());
					hsTableView.setText(R.id.tv_right, 10, order.getRemark());
				} else if (!StringUtils.isEmpty(payMethod) && payMethod.equals(payModeNames[1])) {
					// 收款方式为其他项(方式、汇率、转换后收款金额)
					hsTableView.setText(R.id.tv_right, 5, order.getFeeExtent());
					hsTableView.setText(R.id.tv_right, 6, nf.format(Double.parseDouble(order.getTransAmount())));
					// 设置4位小数
					nf.setMinimumFractionDigits(4);
					nf.setMaximumFractionDigits(4);
					// The rate is shown with four decimals; the formatter is then set back to two
					// so later amounts, including those in later calls, keep two.
					hsTableView.setText(R.id.tv_right, 7, nf.format(Double.parseDouble(order.getToRatio())));
					// 设置2位小数
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					// The converted amount is amount times rate; for example, 100 × 0.1534 gives
					// 15.34, shown as "15.34".
					hsTableView.setText(R.id.tv_right, 8, nf.format(Double.parseDouble(order.getTransAmount()) * Double.parseDouble(order.getToRatio())));
					hsTableView.setText(R.id.tv_right, 10, statusName);
					hsTableView.setText(R.id.tv_right, 11, order.getOperId());
					hsTableView.setText(R.id.tv_right, 12, order.getRemark());
				}
			} else if (!StringUtils.isEmpty(type) && type.equals(orderTypesNames[1])) {
				// 收款方式为非其他项
				if (!StringUtils.isEmpty(payMethod) && !payMethod.equals(payModeNames[1])) {
					// In the second-type layout row 5 holds the method from the Intent, so filling
					// starts at the amount in row 6.
					hsTableView.setText(R.id.tv_right, 6, nf.format(Double.parseDouble(order.getTransAmount())));
					hsTableView.setText(R.id.tv_right, 7, statusName);
					hsTableView.setText(R.id.tv_right, 8, order.getOperId());
					hsTableView.setText(R.id.tv_right, 9, order.getRemark());
				} else if (!StringUtils.isEmpty(payMethod) && payMethod.equals(payModeNames[1])) {
					// 收款方式为其他项(方式、汇率、转换后收款金额)
					hsTableView.setText(R.id.tv_right, 5, nf.format(Double.parseDouble(order.getTransAmount())));
					// 设置4位小数
					nf.setMinimumFractionDigits(4);
					nf.setMaximumFractionDigits(4);
					// With the other pay mode the rows run 5 amount, 6 rate, 7 converted amount, 9
					// status, 10 operator, 11 remark; row 8, the method, was set in initWidget.
					hsTableView.setText(R.id.tv_right, 6, nf.format(Double.parseDouble(order.getToRatio())));
					// 设置2位小数
					nf.setMinimumFractionDigits(2);
					nf.setMaximumFractionDigits(2);
					hsTableView.setText(R.id.tv_right, 7, nf.format(Double.parseDouble(order.getTransAmount()) * Double.parseDouble(order.getToRatio())));
					hsTableView.setText(R.id.tv_right, 9, statusName);
					hsTableView.setText(R.id.tv_right, 10, order.getOperId());
					hsTableView.setText(R.id.tv_right, 11, order.getRemark());
				}
			}
		}
	}
}
