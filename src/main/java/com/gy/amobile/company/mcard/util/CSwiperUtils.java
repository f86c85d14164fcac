/*
 * Wraps a single, statically held BBPOS card-swiper controller and turns its callbacks into
 * Android Handler messages and toasts. connect creates the controller with the private listener,
 * turns on plug detection and asks for the device serial (KSN). When the KSN arrives, its first 14
 * characters are stored as the POS id, and CONNECT is posted. enableSwipe toggles swiping. A
 * decoded swipe goes through DecodeCardUtil.getPointInfo and a currency check before its card list
 * is posted as POINT_POS_NUMBER. All state is static, so the latest connect and setHandler calls
 * apply to every caller.
 */
package com.gy.amobile.company.mcard.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bbpos.cswiper.CSwiperController;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.ViewInject;

import java.util.HashMap;
import java.util.List;

/**
 * 工具类
 */
public class CSwiperUtils {

	/**
	 * Static so that the listener can show toasts and read and write preferences in onError and
	 * onGetKsnCompleted; only connect sets it.
	 */
	private static Context context;

	/**
	 * Receives every message sent by the sendMsg overloads; while it is null, those messages are
	 * dropped silently.
	 */
	private static Handler handler;

	private HashMap<String, String> map;

	private static CSwiperController cswiperController;

	private static CSwiperController.CSwiperStateChangedListener stateChangedListener;

	public static final int CONNECT = 0;

	public static final int DISCONNECT = 1;

	/**
	 * Set true on plug-in or when the KSN arrives and false on unplug; isConnect does not read it
	 * and asks the controller instead.
	 */
	public static boolean ISCONNECT = false;
	public static final int POINT_POS_RESULT = 1102;
	public static final int POINT_POS_KSN = 1005;
	public static final int POINT_POS_NUMBER = 1103;

	public static boolean isPlug = false;

	/**
	 * Order matters here. The listener must exist before createInstance, and getKsn uses the
	 * controller assigned just above. A second connect replaces the stored controller without
	 * calling deleteCSwiper on the old one.
	 */
	public static void connect(Context context) {
		CSwiperUtils.context = context;
		stateChangedListener = new StateChangedListener();
		cswiperController = CSwiperController.createInstance(context,
				stateChangedListener);
		cswiperController.setDetectDeviceChange(true);
		getKsn();
	}

	public static void setHandler(Handler handler) {
		CSwiperUtils.handler = handler;
	}

	public CSwiperController getCswiperController() {
		return cswiperController;
	}

	/**
	 * Returns false before connect has run, instead of failing on the null controller.
	 */
	public static boolean isConnect() {
		return  cswiperController == null ? false : cswiperController.isDevicePresent();
	}

	public HashMap<String, String> getCardInfo() {
		return map;
	}

	/**
	 * 获取序列号
	 * 
	 */
	public static void getKsn() {

		// The KSN is only requested while the controller is idle; in any other state nothing
		// happens. An IllegalStateException is swallowed. The result arrives later through
		// onGetKsnCompleted, not as a return value.
		try {
			if (cswiperController.getCSwiperState() == CSwiperController.CSwiperControllerState.STATE_IDLE) {
				cswiperController.getCSwiperKsn();
			}
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * 
	 * 
	 * 消息分发
	 * 
	 * 
	 */
	private static void sendMsg(int what, HashMap<String, String> decodeData) {
		// The four overloads differ only in msg.obj: the decoded map, the card list, a string, or
		// nothing.
		Message msg = new Message();
		msg.obj = decodeData;
		msg.what = what;
		if (handler != null)
			handler.sendMessage(msg);

	}

	private static void sendMsg(int what, List<String> list) {
		Message msg = new Message();
		msg.obj = list;
		msg.what = what;
		if (handler != null)
			handler.sendMessage(msg);

	}

	private static void sendMsg(int what, String result) {
		Message msg = new Message();
		msg.obj = result;
		msg.what = what;
		if (handler != null)
			handler.sendMessage(msg);

	}

	private static void sendMsg(int what) {
		Message msg = new Message();
		msg.what = what;
		if (handler != null)
			handler.sendMessage(msg);

	}

	/**
	 * 
	 * 
	 * 刷卡
	 */
	public static void enableSwipe(Handler handler) {
		// Replaces the shared handler for every later message, including the ones the listener
		// sends.
		CSwiperUtils.handler = handler;
		try {
			if (cswiperController == null) {
				ViewInject.toast("刷卡器未启动");
			} else {
				CSwiperController.CSwiperControllerState state = cswiperController
						.getCSwiperState();
				System.out.println("CSwiperControllerState===" + state);
				// Acts as a toggle: an idle controller starts waiting for a swipe, and any other
				// state stops it. Two calls in a row therefore cancel the swipe.
				if (cswiperController.getCSwiperState() == CSwiperController.CSwiperControllerState.STATE_IDLE) {
					cswiperController.startCSwiper();
				} else {
					cswiperController.stopCSwiper();
				}
			}
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * 
	 * 
	 * 刷卡
	 */
	private static void enableSwipe() {

		// Same toggle as the public overload, but it keeps the current handler and has no null
		// check on the controller.
		try {
			if (cswiperController.getCSwiperState() == CSwiperController.CSwiperControllerState.STATE_IDLE) {
				cswiperController.startCSwiper();
			} else {
				cswiperController.stopCSwiper();
			}
		} catch (IllegalStateException e) {
		}
	}

	/**
	 * 
	 * 
	 * 释放刷卡器
	 */
	public static void deleteCSwiper() {
		if (cswiperController != null) {
			try {
				// Plug detection is switched off before deletion so that the deleted controller
				// sends no further device callbacks; any exception is printed and ignored.
				cswiperController.setDetectDeviceChange(false);
				cswiperController.deleteCSwiper();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void stopCswiper() {
		try {
			cswiperController.stopCSwiper();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("ResourceAsColor")
	private static class StateChangedListener implements
			CSwiperController.CSwiperStateChangedListener {

		

		public void onWaitingForCardSwipe() {
			ViewInject.toast("等待刷卡中...");
		}

		@Override
		public void onCardSwipeDetected() {
			ViewInject.toast("读取卡资料中...");

		}


		@Override
		public void onDecodeCompleted(HashMap<String, String> decodeData) {

			// 得到刷卡设备上的信息
			String formatID = decodeData.get("formatID");
			String ksn = decodeData.get("ksn");
			String encTracks = decodeData.get("encTracks");
			String track1Length = decodeData.get("track1Length");
			String track2Length = decodeData.get("track2Length");
			String track3Length = decodeData.get("track3Length");
			String randomNumber = decodeData.get("randomNumber");
			String mac = decodeData.get("mac");
			String maskedPan = decodeData.get("maskedPAN");
			String expiryDate = decodeData.get("expiryDate");
			String cardHolderName = decodeData.get("cardHolderName");
			// The list is empty on any parse failure; otherwise it holds [card number, 8-character
			// code].
			List<String> list = DecodeCardUtil.getPointInfo(encTracks, ksn);
			// 解析失败时列表为空
			String number = list.size() > 0 ? list.get(0) : null;
			String anma = list.size() > 1 ? list.get(1) : null;
			boolean legal = false;
			// Any exception in the check, for example when no global params are stored, leaves
			// legal false, so the card is rejected instead of the callback failing.
			try {
				legal = hasValidCurrency(anma);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The whole list is posted as msg.obj, not only the number.
			if (legal && !StringUtils.isEmpty(number)) {
				sendMsg(POINT_POS_NUMBER, list);
				ParamUtils.initPosNo();
			} else {
				ViewInject.toast("您的卡是非法卡");
			}

		}

		private void isLegal(String anma) {
			if (!hasValidCurrency(anma)) {
				ViewInject.toast("您的卡是非法卡");
			}

		}

		private boolean hasValidCurrency(String anma) {
			// The code must be exactly 8 characters, and characters 1 to 3 are compared with the
			// stored currency code. Example: "X156YYYY" yields "156", which passes only when
			// getCurrencyCode returns "156".
			if (StringUtils.isEmpty(anma) || anma.length() != 8) {
				return false;
			}
			String code = anma.substring(1, 4);
			GlobalParams gParams = (GlobalParams) Utils
					.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
			String curr = gParams.getCurrencyCode();
			return curr.equals(code);
		}

		public void onDecodeError(CSwiperController.DecodeResult decodeResult) {
			if (decodeResult == CSwiperController.DecodeResult.DECODE_SWIPE_FAIL) {
				ViewInject.toast("刷卡不良好");
			} else if (decodeResult == CSwiperController.DecodeResult.DECODE_CRC_ERROR) {
				ViewInject.toast("CRC错误");
			} else if (decodeResult == CSwiperController.DecodeResult.DECODE_COMM_ERROR) {
				ViewInject.toast("沟通不良");
			} else {
				ViewInject.toast("不明的错误");
			}
			// After any decode error the swipe is toggled with the current handler: waiting
			// restarts if the controller is idle and stops otherwise.
			enableSwipe(handler);
		}


		public void onError(int errorCode, String message) {
			String msg = "";
			// For -3, a long toast is shown with the stored context and the method returns early;
			// any code not listed here shows an empty message.
			if (errorCode == -1) {
				msg = "ERROR";
			} else if (errorCode == -2) {
				msg = "启动刷卡器失败！";
			} else if (errorCode == -3) {
				Toast.makeText(context,
						"连接刷卡器失败,请检查手机音频端口是否被其他软件占用!",
						Toast.LENGTH_LONG).show();
				return;
			}
			ViewInject.toast(msg);
		}

		@Override
		public void onInterrupted() {
		}

		
		@Override
		public void onTimeout() {
			ViewInject.longToast("刷卡超时,请重试...");
			// A timeout shows a toast and also posts TIME_OUT without a payload.
			sendMsg(PSSConfig.TIME_OUT);
		}

	

		@Override
		public void onDevicePlugged() {
			ISCONNECT = true;
			// Plugging in only requests the KSN; CONNECT is posted later, from onGetKsnCompleted.
			getKsn();
		}

		@Override
		public void onDeviceUnplugged() {
			sendMsg(DISCONNECT);
			ISCONNECT = false;
		}


		public void onGetKsnCompleted(String ksn) {

		
			// The POS id is the first 14 characters of the KSN. A shorter KSN throws here, before
			// any message is posted or the flag is set.
			ApplicationHelper.setPosId(ksn.substring(0, 14));
			Log.i("ApplicationHelper.setPosId==>>>",
					"ApplicationHelper.setPosId====="
							+ ">>>"
							+ PreferenceHelper.readString(context,
									PSSConfig.KSN_FILE_NAME, PSSConfig.POS_ID));

			// 刷卡器已连接
			ISCONNECT = true;

			// GET_POSID is posted twice, first without obj and then with the 14-character id, so
			// handlers must accept a null obj. The id is then written to preferences, and CONNECT
			// comes last.
			sendMsg(PSSConfig.GET_POSID);
			sendMsg(PSSConfig.GET_POSID, ksn.substring(0, 14));
			PreferenceHelper.write(context, PSSConfig.KSN_FILE_NAME, PSSConfig.POS_ID,
					ksn.substring(0, 14));
			Log.i("pos_id===>>>", ksn.substring(0, 14) + "积分刷卡器id已存储");
			sendMsg(CONNECT);

		}

		@Override
		public void onNoDeviceDetected() {

		}

		@Override
		public void onWaitingForDevice() {

		}

		@Override
		public void onPinEntryDetected(CSwiperController.PINKey pinKey) {

		}

		@Override
		public void onEPBDetected() {

		}

		@Override
		public void onWaitingForPinEntry() {

		}

	}

}
