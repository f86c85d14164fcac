/*
 * Static wrapper around one card-reader QPOSService instance. open creates the instance once and
 * attaches PosListener; later calls are forwarded only while it exists, and close disconnects it
 * and drops it. Every result comes back through PosListener, which updates the shared flags,
 * stores the reader id and posts Messages to the Handler most recently set by setHandler or
 * doCheckCard. The expected order is open, connect, doCheckCard, confirmAmount and then setPwd,
 * and the pin length passed to setPwd is kept for decoding the pin result.
 */
package com.gy.amobile.company.mcard.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dspread.xpos.QPOSService;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.util.Hashtable;
import java.util.List;

/**
 * 蓝牙刷卡器（QPOS）工具类
 * 消息：1000 已连接，1001 已断开，1002 刷卡结果（卡号、暗码），10011 金额已确认、请输密码，
 * 10012 密码，10020 刷卡器id已存储，10030 刷卡超时
 */
public class BlueUtils {

	private static final int CONNECT = 1000;
	private static final int DISCONNECT = 1001;
	private static final int CARD_NUMBER = 1002;

	/** 蓝牙刷卡器是否已连接 */
	public static boolean bluetoothConnect = false;
	/** 是否由用户点选设备发起的连接 */
	public static boolean blueClick = false;

	private static Context context;
	private static Handler handler;
	private static QPOSService pos;
	/** 设备上输入的密码位数 */
	private static int pwdLength;

	public static void setHandler(Handler handler) {
		BlueUtils.handler = handler;
	}

	public static void setContext(Context context) {
		BlueUtils.context = context;
	}

	/** 打开刷卡器服务 */
	public static void open(QPOSService.CommunicationMode mode) {
		// Repeated calls keep the first instance, so a different mode only takes effect after
		// close().
		if (pos == null) {
			pos = QPOSService.getInstance(mode);
			pos.initListener(new PosListener());
		}
	}

	public static void connectBluetoothDevice(String addr) {
		if (pos != null && !StringUtils.isEmpty(addr)) {
			pos.connectBluetoothDevice(addr);
		}
	}

	public static void disconnectBt(String addr) {
		if (pos != null) {
			pos.disconnectBT();
		}
	}

	/** 断开并释放刷卡器 */
	public static void close() {
		if (pos != null) {
			pos.disconnectBT();
			pos = null;
		}
	}

	/** 刷卡 */
	public static void doCheckCard(Handler handler) {
		// Replaces the shared handler, so every result from here on, including connect events,
		// goes to this caller's Handler.
		BlueUtils.handler = handler;
		if (pos != null) {
			pos.doCheckCard();
		}
	}

	/** 在刷卡器上确认金额 */
	public static void confirmAmount(String amount) {
		if (pos != null) {
			pos.confirmAmount(amount);
		}
	}

	/** 在刷卡器上输入密码 */
	public static void setPwd(int len, String prompt) {
		pwdLength = len;
		if (pos != null) {
			pos.getPin(len, prompt);
		}
	}

	private static void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		// With no handler set, messages are dropped without notice.
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	private static class PosListener implements QPOSService.QPOSServiceListener {

		@Override
		public void onRequestQposConnected(String ksn) {
			bluetoothConnect = true;
			blueClick = false;
			// 存储刷卡器id，开始新批次
			PreferenceHelper.write(context, PSSConfig.KSN_FILE_NAME, PSSConfig.POS_ID, ksn.substring(0, 14));
			ParamUtils.initBatchNo();
			sendMsg(CONNECT, null);
			sendMsg(PSSConfig.GET_POSID, ksn.substring(0, 14));
		}

		@Override
		public void onRequestQposDisconnected() {
			bluetoothConnect = false;
			sendMsg(DISCONNECT, null);
		}

		@Override
		public void onDoTradeResult(Hashtable<String, String> decodeData) {
			// Null data is treated as a swipe timeout: the user sees a toast and TIME_OUT is
			// posted.
			if (decodeData == null) {
				ViewInject.longToast("刷卡超时,请重试...");
				sendMsg(PSSConfig.TIME_OUT, null);
				return;
			}
			List<String> list = DecodeCardUtil.getData(decodeData);
			// Exactly two decoded items, the card number and the hidden code, count as a valid
			// card; the list is sent as msg.obj.
			if (list.size() == 2) {
				sendMsg(CARD_NUMBER, list);
				ParamUtils.initPosNo();
			} else {
				ViewInject.toast("您的卡是非法卡");
			}
		}

		@Override
		public void onReturnAmountConfirmResult(boolean confirmed) {
			// Only an accepted amount posts SET_PWD; a refusal sends no message.
			if (confirmed) {
				sendMsg(PSSConfig.SET_PWD, null);
			}
		}

		@Override
		public void onReturnPinResult(Hashtable<String, String> pinData) {
			if (pinData == null) {
				ViewInject.longToast("输入密码超时,请重试...");
				return;
			}
			// Decodes the pin with the length stored by setPwd, so setPwd must run before this
			// callback arrives.
			sendMsg(PSSConfig.GET_PWD,
					DecodeCardUtil.getPassword(pinData.get("pinKsn"), pinData.get("pinBlock"), pwdLength));
		}
	}
}
