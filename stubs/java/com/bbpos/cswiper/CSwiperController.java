/*
 * Stand-in for com.bbpos.cswiper.CSwiperController, the SDK of the BBPOS audio-jack card swiper (a device).
 * A plain stand-in that lets the code run: the device is always present, its KSN is the setting
 * "cswiper.ksn" (system property, hex; default FFFF9876543210E00001, the first 14 digits are the
 * terminal id), and a swipe delivers the card data the setting "cswiper.card" names: the encrypted
 * tracks (hex) as the reader sends them, 3DES-CBC under the DUKPT data key of that KSN (format 0x38).
 * Without "cswiper.card" a swipe times out. Callbacks arrive on the main thread, as from the device.
 */
package com.bbpos.cswiper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class CSwiperController {

	public enum CSwiperControllerState {
		STATE_IDLE, STATE_RECORDING
	}

	public enum DecodeResult {
		DECODE_SWIPE_FAIL, DECODE_CRC_ERROR, DECODE_COMM_ERROR
	}

	/** keys of the reader's PIN pad (this stand-in has none) */
	public enum PINKey {
	}

	public interface CSwiperStateChangedListener {
		void onWaitingForCardSwipe();

		void onCardSwipeDetected();

		void onDecodeCompleted(HashMap<String, String> decodeData);

		void onInterrupted();

		void onTimeout();

		void onDevicePlugged();

		void onDeviceUnplugged();

		void onGetKsnCompleted(String ksn);

		void onNoDeviceDetected();

		void onWaitingForDevice();

		void onPinEntryDetected(PINKey pinKey);

		void onEPBDetected();

		void onWaitingForPinEntry();
	}

	private CSwiperStateChangedListener listener;
	private CSwiperControllerState state = CSwiperControllerState.STATE_IDLE;
	private final Handler main = new Handler(Looper.getMainLooper());

	private CSwiperController(CSwiperStateChangedListener listener) {
		this.listener = listener;
	}

	public static CSwiperController createInstance(Context context, CSwiperStateChangedListener listener) {
		return new CSwiperController(listener);
	}

	public void setDetectDeviceChange(boolean detect) {
	}

	public boolean isDevicePresent() {
		return true;
	}

	public CSwiperControllerState getCSwiperState() {
		return state;
	}

	public void getCSwiperKsn() {
		final String ksn = ksn();
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetKsnCompleted(ksn);
				}
			}
		});
	}

	public void startCSwiper() {
		state = CSwiperControllerState.STATE_RECORDING;
		final String card = System.getProperty("cswiper.card");
		final String ksn = ksn();
		main.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null || state != CSwiperControllerState.STATE_RECORDING) {
					return;
				}
				listener.onWaitingForCardSwipe();
				state = CSwiperControllerState.STATE_IDLE;
				if (card == null || card.length() == 0) {
					listener.onTimeout();
					return;
				}
				listener.onCardSwipeDetected();
				HashMap<String, String> data = new HashMap<String, String>();
				data.put("formatID", "38");
				data.put("ksn", ksn);
				data.put("encTracks", card);
				listener.onDecodeCompleted(data);
			}
		});
	}

	public void stopCSwiper() {
		state = CSwiperControllerState.STATE_IDLE;
	}

	public void deleteCSwiper() {
		state = CSwiperControllerState.STATE_IDLE;
		listener = null;
	}

	private static String ksn() {
		return System.getProperty("cswiper.ksn", "FFFF9876543210E00001");
	}
}
