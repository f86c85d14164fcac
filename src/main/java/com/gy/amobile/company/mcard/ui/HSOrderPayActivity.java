/*
 * Lets an operator find orders to pay, either by typing an order number or by swiping a card on a
 * connected reader, and then pick a payment way for a listed order. The reader helpers
 * (CSwiperUtils, BlueUtils, BluetoothConnected) post status and swipe messages to the one shared
 * handler, which is registered again in every onResume. A swipe result fills number and anMa and
 * starts getDataByCardNum. Both lookups send the enterprise resource number and operator account
 * that initData read from the stored user info, then refill dataList, which MyAdapter shows. Each
 * row's pay button opens a dialog that puts the last swiped card and the row's order into
 * TransmitParams and starts one of three payment screens.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.gy.amobile.company.mcard.model.PaymentBean;
import com.gy.amobile.company.mcard.model.PaymentInfo;
import com.gy.amobile.company.mcard.model.TransmitParams;
import com.gy.amobile.company.mcard.service.BluetoothConnected;
import com.gy.amobile.company.mcard.util.BlueUtils;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.amobile.company.mcard.widget.HSListDialog;
import com.gy.mobile.gyaf.JSONUtil;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class HSOrderPayActivity extends BaseActivity {
	/**
	 * The listview is given this adapter in initWidget. The adapter reads the dataList field on
	 * every call, so dataList must already be assigned (initData does this) before the list is
	 * drawn.
	 */
	private MyAdapter adapter = new MyAdapter();
	/**
	 * Holds the payload of the latest swipe message from the handler: item 0 is the card number
	 * and item 1 is the anMa value.
	 */
	List<String> list = new ArrayList<String>();

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.tv01)
	private TextView tvCardNumber;

	@BindView(click = true, id = R.id.tv02)
	private TextView tvStatus;

	@BindView(id = R.id.tv03)
	private TextView tvPosNumber;

	// listview的头部
	View header;

	// listview的头部下
	View headStick;

	@BindView(id = R.id.ll_choose_pos)
	private LinearLayout llChoosePos;

	@BindView(id = R.id.listview)
	private ListView listview;

	@BindView(id = R.id.et_search_data)
	private EditText etSearch;

	@BindView(click = true, id = R.id.iv_search)
	private ImageView itSearch;

	// 消费POSTYPE
	private int pos_type;

	/**
	 * Stays empty when no user info is stored; it is sent as entNo in both lookups.
	 */
	String resource_no = "";

	/**
	 * Stays empty when no user info is stored; it is sent as operNo in both lookups.
	 */
	String user_name = "";

	/**
	 * Read again from the "ksn_file" preference before each request, so a reader chosen in the
	 * meantime is used. It is sent as posNo and also passed to ParamUtils.getParam.
	 */
	String posId = "";

	// 处理读卡器连接状态与刷卡结果的消息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Cases 1002 and 1103 both handle a swipe result. They take number and anMa from the
			// payload and start an order lookup only when the number is non-empty. Case 1002
			// refreshes posId first, while 1103 uses the posId already held.
			case 1002:
				posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
				
				// The payload must hold at least two items, or get(1) throws before the lookup
				// starts.
				list = (List<String>) msg.obj;
				number = list.get(0);
				anMa = list.get(1);
				if (!StringUtils.isEmpty(number)) {
					tvCardNumber.setText(number);
					getDataByCardNum(number);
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

			case 1000:
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				// The reader name shown is the one stored under the "bluetooth" preference, not a
				// value carried in the message.
				String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
				tvStatus.setText(getResources().getString(R.string.the_pos_connected));
				tvPosNumber.setText(name);
				break;

			case 1001: // 断开连接
				tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
				// The reader name line is cleared only when the stored POS type equals
				// CONSUME_POS; for other types the name stays on screen.
				int type = PreferenceHelper.readInt(aty, "posType", "posType");
				if (ChooseCardReaderActivity.CONSUME_POS == type) {
					tvPosNumber.setText("");
				}
				tvStatus.setText(getResources().getString(R.string.click_choose_e_card));
				break;
			case 1103:
				list = (ArrayList<String>) msg.obj;
				number = list.get(0);
				anMa = list.get(1);
				if (!StringUtils.isEmpty(number)) {
					tvCardNumber.setText(number);
					getDataByCardNum(number);
				}
				break;
			}
		}

	};

	@Override
	protected void initData() {
		super.initData();
		// dataList is created here rather than where it is declared. onResume's clear() and every
		// adapter call need it to be non-null.
		dataList = new ArrayList<PaymentInfo>();
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (userinfo != null) {
			resource_no = userinfo.getEmployeeAccount().getEnterpriseResourceNo();
			user_name = userinfo.getEmployeeAccount().getAccountNo();
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_mcard_order_pay);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(R.string.payment_make_pmt));

		titleBar.showButton(R.id.btn_operate);
		titleBar.setText(R.id.btn_operate, getResources().getString(R.string.bt_swipe_card));
		titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CSwiperUtils is checked before BlueUtils, so if both report connected only the
				// CSwiperUtils reader is asked to read a card. With neither connected, only a
				// toast is shown.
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

		// 选择POS机区域点击事件
		llChoosePos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(aty, ChooseCardReaderActivity.class);
				// Request code 0 is the only code that onActivityResult handles.
				startActivityForResult(intent, 0);
			}
		});
		listview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		CSwiperUtils.setHandler(handler);
		BlueUtils.setHandler(handler);
		BluetoothConnected.setHandle(handler);
		// Both status checks below can run. If both readers report connected, the CSwiperUtils
		// text wins because it is set last and clears the reader name.
		pos_type = PreferenceHelper.readInt(aty, "posType", "posType");
		String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
		if(BlueUtils.bluetoothConnect){
			tvStatus.setText(getResources().getString(R.string.the_pos_connected));
			tvPosNumber.setText(name);
		}
		if (CSwiperUtils.ISCONNECT) {
			tvStatus.setText(getResources().getString(R.string.the_points_pos_is_connect));
			tvPosNumber.setText("");
		}
		
		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		// 每次初始化时将tvCardNumber的值确定，防止退出后与退出前冲突
		tvCardNumber.setText(getResources().getString(R.string.pls_use_hs_pos));
		// Clearing the list on every resume means orders from an earlier lookup are gone when the
		// user comes back from a payment screen. number and anMa are not reset here, so a later
		// payment still carries the previous swipe.
		dataList.clear();
		adapter.refresh();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.iv_search:
			String order = etSearch.getText().toString();
			// An empty order number only shows a toast and sends no request.
			if (StringUtils.isEmpty(order)) {
				ViewInject.toast("请输入订单号");
				return;
			}
			searchOrder(order);
			break;

		}
	}

	private void searchOrder(String order) {
		posId = PreferenceHelper.readString(aty, "ksn_file", "pos_id");
		JSONObject object = new JSONObject();
		object.put("entNo", resource_no);
		object.put("operNo", user_name);
		object.put("posNo", posId);
		object.put("hsOrder", order);
		// The JSON body is URL-encoded as UTF-8, then wrapped by ParamUtils.getParam together with
		// the order-search API URL and posId before it is posted.
		object.put("channelType", "MCR");
		// 返回json
		String params = object.toJSONString();
		System.out.println(params);
		try {

			params = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<NameValuePair> paramsValue = ParamUtils.getParam(params,
				PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSORDERSEARCH), posId, "");

		McardService mcardService = new McardService();
		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue, new ServiceCallback() {
			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				// The progress HUD is dismissed in both the success and failure callbacks.
				HSHud.dismiss();
				org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					// 数据JSON

					org.json.JSONObject result = jsonObject.getJSONObject("data");
					// The list is cleared before respCode is checked, so a failed or empty search
					// leaves no stale rows.
					dataList.clear();
					adapter.refresh();
					// A SUCCESS response yields exactly one row, built from the result object's
					// orderAmount and originNo. A missing key makes org.json throw, which the
					// catch below only prints.
					if ("SUCCESS".equals(result.getString("respCode"))) {
						PaymentInfo info = new PaymentInfo();
						org.json.JSONObject object=result.getJSONObject("result");
						if (object!=null) {
							info.setOrderAmount(object.getString("orderAmount"));
							info.setOriginNo(object.getString("originNo"));
						}
						if(info!=null){
							dataList.add(info);
							adapter.refresh();
						}
					} else if ("NO_FOUND_HSEC_ORDER".equals(result.getString("respCode"))) {
						ViewInject.toast(aty.getResources().getString(R.string.no_orders));
					} else {
						ViewInject.toast(aty.getResources().getString(R.string.request_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.dismiss();
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 跳转页面返回的数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (data != null) {// 判断
				// 获得POS机类型
				pos_type = data.getIntExtra("posType", -1);
				String name;
				if (pos_type == ChooseCardReaderActivity.CONSUME_POS) {// 如果是蓝牙设备，本地获取存储的名称
					name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
				} else {
					name = getResources().getString(R.string.points_e_card);
				}

				// 界面跟随
				tvStatus.setText(getResources().getString(R.string.the_pos_connected));
				tvPosNumber.setText(name);
			}
			break;
		}
	}

	private class MyAdapter extends BaseAdapter {
		public void refresh() {
			// Invalidates and then notifies a change, so the ListView redraws from the current
			// dataList field.
			notifyDataSetInvalidated();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return dataList.size();
		}

		@Override
		public Object getItem(int arg0) {

			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			ViewHolder vh;
			// New rows are inflated once and their views are kept in a ViewHolder tag. Recycled
			// rows reuse those views and are only rebound.
			if (v == null) {
				v = View.inflate(aty, R.layout.hsxt_mcard_order_pay_item, null);
				vh = new ViewHolder();
				vh.tvOrderNo = (TextView) v.findViewById(R.id.tv_order_number);
				vh.tvPay = (TextView) v.findViewById(R.id.tv_pay_value);
				vh.btPay = (Button) v.findViewById(R.id.bt_pay);
				v.setTag(vh);
			} else {
				vh = (ViewHolder) v.getTag();
			}
			PaymentInfo info = dataList.get(position);
			vh.tvOrderNo.setText(info.getOriginNo());
			vh.tvPay.setText(info.getOrderAmount());
			// The click handler reads the order from the button's tag, not from a captured
			// position. Because the tag is reset on every bind, a recycled row always pays for the
			// order it currently shows.
			vh.btPay.setTag(info);
			vh.btPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					PaymentInfo info = (PaymentInfo) arg0.getTag();
					showDialoga(info);
				}
			});
			return v;
		}

		protected void showDialoga(PaymentInfo info) {
			// Item indexes 0, 1 and 2 match the switch cases in the click listener below.
			final HSListDialog dialog = new HSListDialog(aty).bulid();
			dialog.setTitle(getResources().getString(R.string.choose_pay_way));
			dialog.addMessageItem(0, R.drawable.person_account_hs_cash_acc, getResources()
					.getString(R.string.hsb));
			dialog.addMessageItem(1, R.drawable.person_account_cash_transfer, getResources().getString(
					R.string.cash_money));
			dialog.addMessageItem(2, R.drawable.person_account_cash_transfer, getResources().getString(
					R.string.cash_other_money));
			final Intent intent = new Intent();
			// The payment parameters combine the card from the last swipe (number and anMa) with
			// the chosen order's amount and originNo. Before any swipe, number and anMa are "".
			TransmitParams params = new TransmitParams();
			params.setAnma(anMa);
			params.setCardNumber(number);
			params.setAmount(info.getOrderAmount());
			params.setBusinessNo(info.getOriginNo());
			intent.putExtra("params", params);
			dialog.setClickListener(new HSListDialog.ClickListener() {
				@Override
				public void onClick(int index) {
					switch (index) {
					case 0:
						intent.setClass(aty, HSCoinPaymentActivity.class);
						dialog.dismiss();
						startActivity(intent);
						break;
					case 1:
						intent.setClass(aty, HSMoneyPaymentActivity.class);
						dialog.dismiss();
						startActivity(intent);
						break;
					case 2:
						intent.setClass(aty, PointsCurrencyScaleActivity.class);
						// Only the third choice adds the "otherMoney" extra; all three choices
						// carry the same "params" extra.
						intent.putExtra("otherMoney", "otherMoney");
						startActivity(intent);
						dialog.dismiss();
						break;
					}
				}
			});
			dialog.show();
		}

		class ViewHolder {
			TextView tvOrderNo;// 订单号
			TextView tvPay;// 支付
			Button btPay;// 支付按钮
		}
	}

	/**
	 * Appended straight after the card number to form cardNo. For example, number "123" and anMa
	 * "ab" give "123ab".
	 */
	private String anMa = "";

	/**
	 * Uses the anMa field rather than a parameter, so the handler sets anMa before calling this
	 * method.
	 */
	private void getDataByCardNum(String number) {
		JSONObject object = new JSONObject();
		object.put("entNo", resource_no);
		object.put("operNo", user_name);
		object.put("posNo", posId);
		object.put("cardNo", number + anMa);
		object.put("channelType", "MCR");
		// 返回json
		String params = object.toJSONString();
		try {

			params = URLEncoder.encode(params, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		List<NameValuePair> paramsValue = ParamUtils.getParam(params,
				PersonHsxtConfig.getMcardApiHttpUrl(ApiUrl.HSXT_MCARD_HSORDERLISTSEARCH), posId, "");

		McardService mcardService = new McardService();
		mcardService.postMcardData(aty, ParamUtils.HOST, paramsValue, new ServiceCallback() {

			@Override
			public void onSuccessJson(String json) {
				super.onSuccessJson(json);
				HSHud.dismiss();
				org.json.JSONObject jsonObject = JSONUtil.getJsonObject(json);
				try {
					// 数据JSON

					org.json.JSONObject result = jsonObject.getJSONObject("data");
					// As in searchOrder, clearing first means any non-success code leaves an empty
					// list.
					dataList.clear();
					adapter.refresh();
					if ("SUCCESS".equals(result.getString("respCode"))) {
						// On SUCCESS the whole data object is parsed into a PaymentBean. Its
						// result list replaces dataList only when that list is non-null.
						PaymentBean bean = FastJsonUtils.getSingleBean(result.toString(), PaymentBean.class);
						if (bean.getResult() != null) {
							// The adapter reads the dataList field on every call, so replacing the
							// whole list here is seen by the next refresh.
							dataList = bean.getResult();
							adapter.refresh();
						}
					} else if ("NO_FOUND_HSEC_ORDER".equals(result.getString("respCode"))) {
						ViewInject.toast(aty.getResources().getString(R.string.no_orders));
					} else if (result.getString("respCode").equals("TREM_NO_ENT")) {// pos未绑定
						ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_unbelong));
					} else if (result.getString("respCode").equals("INVALID_CARD")) {
						ViewInject.toast(aty.getResources().getString(R.string.this_card_is_cannot));
					} else if (result.getString("respCode").equals("INVALID_CARD_LOSS")) {
						ViewInject.toast(aty.getResources().getString(R.string.invalid_card_loss));
					} else if (result.getString("respCode").equals("POS_STATUS")
							|| "NO_ENT_CARDPOINT".equals(result.getString("respCode"))) {
						ViewInject.toast(aty.getResources().getString(R.string.this_pos_is_stop));
					} else {
						ViewInject.toast(aty.getResources().getString(R.string.request_failed));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				super.onFailure(msg);
				HSHud.dismiss();
				// A failed request also shows the generic failure toast, so a swipe never ends
				// silently.
				ViewInject.toast(aty.getResources().getString(R.string.request_failed));
			}
		});
	}
	/**
	 * Holds the last swiped card number. It is read when building payment parameters and stays ""
	 * until the first swipe.
	 */
	String number="";
	private List<PaymentInfo> dataList;
	private String serNumber;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	};
}
