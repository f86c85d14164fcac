/*
 * Lets the user read a card with a connected POS reader, pick a month, and open the order-cancel
 * list for that card and month. Reader utilities report to the Handler, which updates the
 * card-number, status and POS labels. onResume registers that Handler with all three reader
 * sources and resets the card label to a prompt. The submit click checks that a numeric card
 * number and a month no later than the current month are present. It then passes the reader KSN,
 * anMa, card number and enterprise resource number as TransmitParams, with the month as "date".
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.service.BluetoothConnected;
import com.gy.amobile.company.mcard.util.BlueUtils;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
import com.gy.amobile.company.mcard.util.DateDialog;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 订单撤销
 */
public class OrderCancelActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.ll_choose_pos)
	private LinearLayout llChoosePos;

	@BindView(id = R.id.tv02, click = true)
	private TextView tvStatus;

	@BindView(id = R.id.tv01)
	private TextView tvCardNumber;

	@BindView(id = R.id.tv03)
	private TextView tvPosNumber;

	@BindView(id = R.id.mcard_hstableview)
	private HSTableView hsTableView;

	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;

	@BindView(id = R.id.lv_hsxt_business_query)
	private PullToRefreshListView listView ;

	/**
	 * Holds the latest card-read payload from the Handler: index 0 is the card number, index 1 is
	 * anMa.
	 */
	List<String> list = new ArrayList<String>();
	String resource_no = "";
	String user_name = "";
	String posId = "";
	private String anMa ;
	private int pos_type;
	private String serNumber ;
	String number = ""; //卡号
	private int day = 86400;//一天
	private String startDate = "";//开始时间
	private String endDate = "";  //结束时间
	private Calendar calendar = null;
	private Dialog mdialog ;


	/**
	 * Receives messages from CSwiperUtils, BlueUtils and BluetoothConnected once onResume has
	 * registered it, so its cases update the views of this screen only.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
					break;
				case 1002:
				case 1103: // 卡号与暗码
					// The payload must hold at least two strings, or get(1) throws; anMa is stored
					// even when the number is empty.
					list = (List<String>)msg.obj;
					number = list.get(0);
					anMa = list.get(1);
					// An empty number leaves the prompt text in place, so the numeric check in
					// widgetClick still blocks submission.
					if(!StringUtils.isEmpty(number)){
						tvCardNumber.setText(number);
					}
					break;
				case 1:
					tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
					tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
					break;
				case 10030:
					tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
					break;
				case 1001:
					tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
					// While the points POS is connected, its status text is kept and only the card
					// and POS labels are reset.
					if(!CSwiperUtils.ISCONNECT) {
						tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
					}
					tvPosNumber.setText("");
					break;
				case 1000://蓝牙POS已连接
					tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
					String bluetooth = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
					tvStatus.setText(getResources().getString(R.string.the_pos_connected));
					tvPosNumber.setText(bluetooth);
					break;
				default:
					break;
			}
		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_withdraw);
	}

	@Override
	protected void initData() {
		super.initData();
		// Read again in onResume, so a reader chosen on another screen updates the KSN sent with
		// the query.
		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// Without a stored user, resource_no stays "" and is sent that way in TransmitParams.
		if (userinfo != null) {
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}
		initDate();

	}

	@SuppressLint("SimpleDateFormat")
	private void initDate() {
		/** 默认当前月 */
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// The current month is both the default query month and the upper limit checked on submit.
		endDate = formatter.format(curDate);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.payment_withdraw));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.bt_swipe_card));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The points POS is checked first, so when both readers report connected,
				// CSwiperUtils handles the swipe.
				if (CSwiperUtils.ISCONNECT) {
					CSwiperUtils.enableSwipe(handler);
					tvCardNumber.setText(getResources().getString(R.string.pls_swipe_hs_card));
				} else if (BlueUtils.bluetoothConnect) {
					BlueUtils.doCheckCard(handler);
					tvCardNumber.setText(getResources().getString(R.string.pls_swipe_hs_card));
				} else {
					ViewInject.toast(getResources().getString(R.string.pls_choose_pos));
				}
			}
		});
		// Row 0's middle text starts as endDate, and widgetClick reads it back as the chosen
		// month.
		hsTableView.addTableItem(0, getResources().getString(R.string.query_date),endDate,
				R.color.content_font_color, false, R.drawable.next,true);
		hsTableView.commit();
		//选择日期
		hsTableView.setClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling onCreateDialog directly builds a new picker on each click, preset to
				// today's date.
				mdialog= onCreateDialog(0);
				mdialog.show();
				int SDKVersion = DateDialog.getSDKVersionNumber();
				DatePicker dp = DateDialog.findDatePicker((ViewGroup) mdialog.getWindow().getDecorView());
				if (dp != null) {
					// 隐藏日选择框，只保留年月
					if (SDKVersion < 11){
						((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
					}
					if(SDKVersion>14){
						((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
					}
				}
			}
		});
		llChoosePos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, ChooseCardReaderActivity.class);
				startActivityForResult(intent,0);
			}
		});

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Reset first so that an id other than 0 returns null.
		mdialog = null;
		switch (id) {
			case 0:
				calendar = Calendar.getInstance();
				mdialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear,
										  int dayOfMonth) {
						String startMonth;
						// monthOfYear is zero-based, so 8 becomes "09" and 11 becomes "12"; the
						// padding keeps the text parseable as yyyy-MM on submit.
						if (monthOfYear + 1 < 10) {
							startMonth = "0" + (monthOfYear + 1);
						} else {
							startMonth = (monthOfYear + 1) + "";
						}
						hsTableView.setText(R.id.tv_middle, 0, year + "-"	+ startMonth);
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH));
				break;
		}
		return mdialog;
	}
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.btSubmit:
				String cardNo = (String) tvCardNumber.getText();
				// The prompt texts are not numeric, so submission waits until a read has put a
				// card number in the label.
				if (!ParamUtils.isNumeric( cardNo)) {
					ViewInject.toast(getResources().getString(R.string.card_number_is_not_null));
					return;
				}
				String chooseDate = hsTableView.getText(R.id.tv_middle, 0);
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
				try {
					Date date = format.parse(endDate);//当前时间
					Date date1 = format.parse(chooseDate);//选择时间
					// Both values parse to the first day of their month, so the current or an
					// earlier month passes and a later one is refused. A ParseException is only
					// printed, and submission then continues.
					if(date1.getTime() > date.getTime()){
						ViewInject.toast("选择日期不能大于本月");
						return;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The list screen receives the TransmitParams under "params" and the yyyy-MM month
				// under "date".
				Intent intent = new Intent(aty, OrderCancelListActivity.class);
				TransmitParams params = new TransmitParams();
				params.setKsn(posId);
				params.setAnma(anMa);
				params.setCardNumber(cardNo);
				params.setResNo(resource_no);
				intent.putExtra("params",params);
				//传递查询日期
				intent.putExtra("date",chooseDate);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on every resume points each reader source back at this screen's Handler
		// after another screen has registered its own.
		CSwiperUtils.setHandler(handler);
		BlueUtils.setHandler(handler);
		BluetoothConnected.setHandle(handler);
		pos_type = PreferenceHelper.readInt(aty, "posType", "posType");
		String name;
		name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
		// The points POS check runs after the Bluetooth check, so its status text wins when both
		// are connected.
		if(BlueUtils.bluetoothConnect){
			tvStatus.setText(getResources().getString(R.string.the_pos_connected));
			tvPosNumber.setText(name);
		}
		if(CSwiperUtils.ISCONNECT){
			tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
			tvPosNumber.setText("");
		}
		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		// The card label is reset on every resume, so a card read before leaving this screen must
		// be read again before submitting.
		tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 0:
				// Data is null when the chooser returns without a result, and the labels then stay
				// unchanged.
				if (data != null) {
					// A missing extra gives -1, and any value other than CONSUME_POS shows the
					// points e-card label.
					pos_type = data.getIntExtra("posType", -1);
					String name;
					if (pos_type == ChooseCardReaderActivity.CONSUME_POS) {
						name = PreferenceHelper.readString(
								aty, "bluetooth", "bluetooth");
					} else {
						name = getResources().getString(R.string.points_e_card);
					}
					tvStatus.setText(getResources().getString(R.string.the_pos_connected));
					tvPosNumber.setText(name);
				}
				break;
		}
	}
}
