/*
 * Stand-in for com.bbpos.cswiper.CSwiperController, the SDK of the BBPOS audio-jack card swiper (a device).
 * A plain stand-in that lets the code run: the device is always present, its KSN is the setting
 * "cswiper.ksn" (system property, hex; default FFFF9876543210E00001, the first 14 digits are the
 * terminal id; the transaction counter steps with every swipe, as DUKPT does), and a swipe reads the
 * card the setting "cswiper.card" names as its track 2, "<card number>=<data>" (e.g.
 * 06001011001=11560001). The reader sends the track encrypted as format 0x38: ";<track 2>?" in 3DES-CBC
 * under the DUKPT data key of the swipe's KSN, derived from the ANSI X9.24 test key
 * 0123456789ABCDEFFEDCBA9876543210. Without "cswiper.card" a swipe times out. Callbacks arrive on
 * the main thread, as from the device.
 */
package com.bbpos.cswiper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gy.amobile.company.mcard.util.DUKPK2009_CBC;

import java.math.BigInteger;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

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

	/** the base derivation key the reader's initial key was derived from (ANSI X9.24 test key) */
	private static final String BDK = "0123456789ABCDEFFEDCBA9876543210";
	/** swipes made so far: the transaction counter added to the KSN */
	private static int swipes;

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
		final String ksn = nextKsn();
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
				data.put("encTracks", encrypt(";" + card + "?", ksn));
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

	private static synchronized String nextKsn() {
		return String.format("%020X", new BigInteger(ksn(), 16).add(BigInteger.valueOf(++swipes)));
	}

	/** The track as the reader sends it: zero-padded to whole blocks, 3DES-CBC under the DUKPT data key, hex. */
	private static String encrypt(String track, String ksn) {
		try {
			byte[] k = DUKPK2009_CBC.parseHexStr2Byte(ksn);
			byte[] key = DUKPK2009_CBC.GetDataKeyVariant(k, DUKPK2009_CBC.GenerateIPEK(k, DUKPK2009_CBC.parseHexStr2Byte(BDK)));
			byte[] key3 = new byte[24];
			System.arraycopy(key, 0, key3, 0, 16);
			System.arraycopy(key, 0, key3, 16, 8);
			byte[] data = new byte[(track.length() + 7) / 8 * 8];
			System.arraycopy(track.getBytes("US-ASCII"), 0, data, 0, track.length());
			Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key3, "DESede"), new IvParameterSpec(new byte[8]));
			return DUKPK2009_CBC.parseByte2HexStr(cipher.doFinal(data));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
