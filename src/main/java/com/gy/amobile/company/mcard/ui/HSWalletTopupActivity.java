/*
 * Lets an operator read a card from a connected card reader, type a top-up amount and pick one of
 * two payment options, then forwards these to a follow-up screen. A shared Handler receives reader
 * events: onResume registers it with CSwiperUtils, BlueUtils and BluetoothConnected. Each message
 * code updates the card, status and reader labels, and codes 1002 and 1103 also store the card
 * number and anMa from the message list. Choosing a reader goes through ChooseCardReaderActivity
 * with request code 0, whose result updates the status labels. The submit button checks the card
 * label and amount and packs them into a TransmitParams extra.
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.service.BluetoothConnected;
import com.gy.amobile.company.mcard.util.BlueUtils;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HSWalletTopupActivity extends BaseActivity {
	private String ksn;
	/**
	 * Code from the last card read, taken from index 1 of the message list in cases 1002 and 1103,
	 * and sent on submit together with the card number.
	 */
	private String anMa;
	private String serNumber;
	private int pos_type;
	String resource_no = ""; // 企业资源号
	String user_name = "";// 员工号
	private int flag = 0;
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	@BindView(id = R.id.cb_cash_hsb)
	private CheckBox cbCach;
	@BindView(id = R.id.cb_cash_hsb_other)
	private CheckBox cbCachOther;
	@BindView(id = R.id.btSubmit, click = true)
	private Button btSubmit;
	@BindView(id = R.id.tv01, click = true)
	private TextView tvCardNumber;
	@BindView(id = R.id.tv02, click = true)
	private TextView tvStatus;
	@BindView(id = R.id.tv03)
	private TextView tvPosNumber;
	@BindView(id = R.id.ll_choose_pos, click = true)
	private LinearLayout llChoosePos;
	private List<String> list = new ArrayList<String>();
	// 3.数字格式化
	NumberFormat nf;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
				break;
			case 1:
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
				break;
			case 1000: // 蓝牙连接
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
				tvStatus.setText(getResources().getString(R.string.the_pos_connected));
				tvPosNumber.setText(name);
				break;
			case 1001:
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				int type = PreferenceHelper.readInt(aty, "posType", "posType");
				// The reader name is cleared only when the saved reader type is the consume POS,
				// so other reader labels stay in place.
				if (ChooseCardReaderActivity.CONSUME_POS == type) {
					tvPosNumber.setText("");
				}
				tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
				break;
			case 1002:// 刷IC卡成功
				// The message list must hold at least two entries: index 0 is the card or staff
				// number and index 1 the anMa. An empty number keeps the previous label text.
				list = (List<String>) msg.obj;
				String mStaffNo = list.get(0);
				anMa = list.get(1);
				if (!StringUtils.isEmpty(mStaffNo)) {
					tvCardNumber.setText(mStaffNo);
				}
				break;
			case 10030:
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				break;
			case 1103:
				list = (ArrayList<String>) msg.obj;
				String cardNumber = list.get(0);
				anMa = list.get(1);
				if (!StringUtils.isEmpty(cardNumber)) {
					tvCardNumber.setText(cardNumber);
				}
				break;
			}

		}
	};

	@Override
	public void setRootView() {
		setContentView(R.layout.mcard_wallet);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.payment_hsb));
		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.bt_swipe_card));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println();
				// The CSwiper reader takes priority. The Bluetooth reader is used only when
				// CSwiper is not connected, and with neither connected a toast asks the user to
				// choose a reader.
				if (CSwiperUtils.ISCONNECT) {
					// 激活刷卡
					CSwiperUtils.enableSwipe(handler);
					tvCardNumber.setText(getResources().getString(R.string.pls_swipe_hs_card));
				} else {
					if (BlueUtils.bluetoothConnect) {
						BlueUtils.doCheckCard(handler);
						// The flag is read again after doCheckCard, so the swipe prompt appears
						// only if Bluetooth is still reported as connected after that call.
						if (BlueUtils.bluetoothConnect) {
							tvCardNumber.setText(getResources().getString(R.string.pls_swipe_hs_card));
						}
					} else {
						ViewInject.toast(getResources().getString(R.string.pls_choose_pos));
					}
				}
			}
		});
		hsTableView.addTableItem(0, -1, getResources().getString(R.string.recharge_amount),
				getResources().getString(R.string.input_recharge_amount), true);
		hsTableView.commit();
		// With a four-character limit and numeric input the amount stays within 0 to 9999, so
		// Integer.parseInt in widgetClick cannot overflow.
		hsTableView.getEditObject(0).setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		hsTableView.getEditObject(0).setInputType(InputType.TYPE_CLASS_NUMBER);
		// The two boxes work as a pair: each listener sets the other box to the opposite state, so
		// exactly one option is checked. setChecked does not notify when the state is unchanged,
		// so the mutual calls stop after one round.
		cbCach.setChecked(true);
		cbCach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbCachOther.setChecked(false);
				} else {
					cbCachOther.setChecked(true);
				}
			}
		});
		cbCachOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					cbCach.setChecked(false);
				} else {
					cbCach.setChecked(true);
				}
			}
		});

		llChoosePos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This row and the card label both open the reader chooser with flag 0 and request
				// code 0, and onActivityResult handles the result.
				Intent intent = new Intent(aty, ChooseCardReaderActivity.class);
				intent.putExtra("flag", 0);
				startActivityForResult(intent, 0);
			}
		});
		tvCardNumber.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, ChooseCardReaderActivity.class);
				intent.putExtra("flag", 0);
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on every resume points the reader callbacks back at this instance after the
		// user returns from another screen.
		CSwiperUtils.setHandler(handler);
		 BlueUtils.setHandler(handler);
		BluetoothConnected.setHandle(handler);
		pos_type = PreferenceHelper.readInt(aty, "posType", "posType");
		String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");

		if (BlueUtils.bluetoothConnect) {
			tvStatus.setText(getResources().getString(R.string.the_pos_connected));
			tvPosNumber.setText(name);
		}
		// This is checked after the Bluetooth state, so when both flags are set the CSwiper status
		// wins and the reader name is cleared.
		if (CSwiperUtils.ISCONNECT) {
			tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
			tvPosNumber.setText("");
		}
		// The card prompt and the amount are reset on each resume, so returning from the submit
		// screens needs a new card read and a new amount.
		tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
		if (hsTableView.getEditObject(0) != null) {
			hsTableView.getEditObject(0).setText("");
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btSubmit:
			String number = (String) tvCardNumber.getText();
			String amount = hsTableView.getText(R.id.et_right, 0);

			if (!isNumeric(number)) { // 判断字符串是否全是由数字组成
				ViewInject.toast(getResources().getString(R.string.card_number_is_not_null));
			} else if (StringUtils.isEmpty(amount)) {
				ViewInject.toast(getResources().getString(R.string.mcard_tips));

			} else if (Integer.parseInt(amount) < 100) {
				ViewInject.toast(getResources().getString(R.string.the_amount_is_little));
			} else {
				Intent intent;
				// When the first box is checked, the data goes straight to
				// HSWalletTopupSubmitActivity. Otherwise it goes to PointsCurrencyScaleActivity
				// with the extra "walletTopup" as a marker.
				if (cbCach.isChecked()) {
					intent = new Intent(aty, HSWalletTopupSubmitActivity.class);
				} else {
					intent = new Intent(aty, PointsCurrencyScaleActivity.class);
					intent.putExtra("walletTopup", "walletTopup");
				}

				TransmitParams params = new TransmitParams();
				params.setKsn(ksn);
				params.setAnma(anMa);
				params.setCardNumber(number);
				params.setAmount(amount);
				intent.putExtra("params", params);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {
				// Without a "connect" extra the labels are left unchanged. A missing "posType"
				// gives -1, which takes the non-consume branch and shows the e-card label.
				boolean connect = data.getBooleanExtra("connect", false);
				pos_type = data.getIntExtra("posType", -1);
				String name;
				if (pos_type == ChooseCardReaderActivity.CONSUME_POS) {
					name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
				} else {
					name = getResources().getString(R.string.points_e_card);
				}

				if (connect) {
					tvStatus.setText(getResources().getString(R.string.the_pos_connected));
					tvPosNumber.setText(name);
				}

			}
			break;
		}
	}

	/**
	 * 利用正则表达式判断字符串是否是数字
	 */

	public static boolean isNumeric(String str) {
		// The pattern allows zero or more digits and matches() needs the whole string to match, so
		// "6225" gives true, "62a5" gives false and "" gives true. A null string throws.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

}
