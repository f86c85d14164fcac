/*
 * Collects what a refund lookup needs and opens ReturnListActivity with it. onResume points the
 * reader utilities at this screen's handler; a swipe started from the title-bar button returns as
 * message 1103 or 1002 carrying the card number and a second value kept as anMa. The query month
 * defaults to the current month and can be changed through a month-only date dialog. Submitting
 * requires a numeric card number and a month not later than the current one.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RefundActivity extends BaseActivity {


	@BindView(click = true, id = R.id.ll_choose_pos)
	private LinearLayout llChoosePos;

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tv01)
	private TextView tvCardNumber;// 显示刷到的银行卡号
	@BindView(click = true, id = R.id.tv02)
	private TextView tvStatus;// 显示刷卡器的状态
	@BindView(id = R.id.tv03)
	private TextView tvPosNumber;// pos机的名称
	@BindView(click = true, id = R.id.btSubmit)
	private Button btSubmit;
	@BindView(id = R.id.mcard_hstableview)
	private HSTableView hsTableView;
	private int pos_type;
	private String anMa;
	private String serNumber;

	private int count;
	/**
	 * Holds the last swipe payload; index 0 is the card number and index 1 is anMa.
	 */
	List<String> list = new ArrayList<String>();
	String resource_no = "";
	String user_name = "";
	/**
	 * Read from the ksn_file preference both in initData and in onResume, so a reader chosen
	 * meanwhile is picked up.
	 */
	String posId = "";
	String number = "";
	private int day = 60 * 60 * 24;

	private String startDate = "";// 查询开始时间
	private String endDate = "";// 查询结束时间
	
	private Dialog mdialog;
	private Calendar calendar = null;
	
	
	@Override
	protected void initData() {
		super.initData();
		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null) {
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}
		initDate();
	}

	
	@SuppressLint("SimpleDateFormat")
	private void initDate() {
		StringBuilder s = new StringBuilder();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		endDate = formatter.format(curDate);
	}
	
	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_refund);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.payment_return_goods));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.bt_swipe_card));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			public void onClick(View v) {
				// The audio reader is checked first, so when both report a connection the swipe
				// goes through CSwiperUtils only.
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
		// Row 0's middle text is what the date dialog rewrites and what submit parses.
		hsTableView.addTableItem(0, getResources().getString(R.string.query_date), endDate, R.color.content_font_color, false,
				R.drawable.next, true);
		hsTableView.commit();
		hsTableView.setClickListener(0, new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mdialog = onCreateDialog(0);
				mdialog.show();
				// The DatePicker's child views are walked by index to hide the day column: below
				// SDK 11 it is the third child of the first child, above 14 one level deeper; for
				// versions 11 to 14 neither branch runs and the day stays visible.
				int SDKVersion = DateDialog.getSDKVersionNumber();
				DatePicker dp = DateDialog.findDatePicker((ViewGroup) mdialog.getWindow().getDecorView());
				if (dp != null) {
					// 隐藏日期选择器中的“日”
					if (SDKVersion < 11) {
						((ViewGroup) dp.getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
					} 
					if(SDKVersion > 14){
						((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(
								View.GONE);
					}
				}
			}
		});
		
		llChoosePos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(aty, ChooseCardReaderActivity.class);
				startActivityForResult(intent, 0);
			}
		});
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Each call builds a new dialog preset to today; any id other than 0 returns null.
		mdialog = null;
		switch (id) {
		case 0:
			calendar = Calendar.getInstance();
			mdialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					
					String startMonth;
		            // monthOfYear is zero-based, so it is incremented and zero-padded: March
		            // arrives as 2 and shows as "03", December arrives as 11 and shows as "12".
		            if((++monthOfYear)<10){
		            	startMonth = "0"+ (monthOfYear);
		            }else{
		            	startMonth = ""+(monthOfYear);
		            }
		            
					hsTableView.setText(R.id.tv_middle, 0, String.valueOf(year) +"-"+  startMonth);
				}
			}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			break;

		default:
			break;
		}
		return mdialog;
	}
	
	
	@Override
    protected void onResume() {
        super.onResume();
 		// Re-registered on every resume so all three reader sources report to this handler while
 		// the screen is in front.
 		CSwiperUtils.setHandler(handler);
        BlueUtils.setHandler(handler);
        BluetoothConnected.setHandle(handler);
        
        pos_type = PreferenceHelper.readInt(aty, "posType", "posType");
		String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
		if (BlueUtils.bluetoothConnect) {// pos消费
			tvStatus.setText(getResources().getString(R.string.the_pos_connected));
			tvPosNumber.setText(name);
		}
		// Checked after the Bluetooth test, so when both flags are set the points-reader status
		// wins and the device name is cleared.
		if (CSwiperUtils.ISCONNECT) {// pos积分
			tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
			tvPosNumber.setText("");
		}
		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
    }
	
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1000:
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
				tvStatus.setText(getResources().getString(R.string.the_pos_connected));
				tvPosNumber.setText(name);

				break;
			case 1103:
				// Both swipe messages expect obj to be a list of at least two strings; an empty
				// card number leaves the prompt text in place.
				list = (ArrayList<String>) msg.obj;
				number = list.get(0);
				anMa = list.get(1);
				if (!StringUtils.isEmpty(number)) {
					tvCardNumber.setText(number);
				}
				break;
			case 10030:
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				break;
			case 0:
				tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
				break;
			case 1:
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
				break;
			case 1001:
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				tvPosNumber.setText("");
				tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
				break;
			case 1002:
				list = (List<String>) msg.obj;
				number = list.get(0);
				anMa = list.get(1);
				if (!StringUtils.isEmpty(number)) {
					tvCardNumber.setText(number);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			// The card number is read back from the label, so submit only proceeds when
			// ParamUtils.isNumeric accepts whatever the label currently shows.
			String cardNo = (String) tvCardNumber.getText();
			if (ParamUtils.isNumeric(cardNo) == false) {
				ViewInject.toast(getResources().getString(R.string.card_number_is_not_null));
				return;
			}
			String chooseDate = hsTableView.getText(R.id.tv_middle, 0);
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
			try {
				// Both strings parse to the first day of their month, so only a later month is
				// rejected and the current month passes; a parse failure is only printed and the
				// next screen still opens.
				Date date = format.parse(endDate);
				Date date1 = format.parse(chooseDate);
				if(date1.getTime() > date.getTime()){
					ViewInject.toast("选择日期不能大于本月");
					break;
				}
			} catch (ParseException e1) {
				e1.printStackTrace();
			}
			// anMa is null until a swipe has arrived; the month travels as a separate "date" extra
			// beside the params object.
			Intent intent = new Intent(aty, ReturnListActivity.class);
			TransmitParams params = new TransmitParams();
			params.setKsn(posId);
			params.setAnma(anMa);
			params.setCardNumber(cardNo);
			params.setResNo(resource_no);
			intent.putExtra("params",params);
			intent.putExtra("date",chooseDate);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				String name;
				// Falls back to -1 when the chooser sent no posType, which takes the points-reader
				// branch.
				pos_type = data.getIntExtra("posType", -1);
				if (pos_type == ChooseCardReaderActivity.CONSUME_POS) {// 消费pos
					name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
				} else {// 积分pos
					name = getResources().getString(R.string.points_e_card);
				}
				// Both branches show the same connected status; only the device label differs.
				tvStatus.setText(getResources().getString(R.string.the_pos_connected));
				tvPosNumber.setText(name);
			}
			break;
		}
	}

	
}
