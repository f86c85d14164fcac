/*
 * Stand-in for com.dspread.xpos.QPOSService, the SDK of the dspread QPOS Bluetooth card reader (a device).
 * A plain stand-in that lets the code run: connecting to any address succeeds and reports the reader's
 * KSN, the setting "qpos.ksn" (system property, hex; default FFFF9876543211E00001; the transaction
 * counter steps with every read, as DUKPT does). A card read reads the card the setting "qpos.card"
 * names as its track 2, "<card number>=<data>" (e.g. 06001011001=11560001), and delivers it as the
 * reader does: the digits with "D" for "=", padded with F, 3DES-CBC under the DUKPT data encryption
 * key. PIN entry takes the PIN the setting "qpos.pin" gives and delivers the PIN block "0", length,
 * PIN, F padding, 3DES under the DUKPT PIN key. The keys derive from the ANSI X9.24 test key
 * 0123456789ABCDEFFEDCBA9876543210. Without a setting the read or the PIN entry times out. The amount
 * is always confirmed on the device. Callbacks arrive on the main thread, as from the device.
 */
package com.dspread.xpos;

import android.os.Handler;
import android.os.Looper;

import com.gy.amobile.company.mcard.util.DUKPK2009_CBC;

import java.math.BigInteger;
import java.util.Hashtable;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class QPOSService {

	public enum CommunicationMode {
		BLUETOOTH_2Mode
	}

	public interface QPOSServiceListener {
		void onRequestQposConnected(String ksn);

		void onRequestQposDisconnected();

		/** trackksn, encTrack2; null when the read timed out */
		void onDoTradeResult(Hashtable<String, String> decodeData);

		void onReturnAmountConfirmResult(boolean confirmed);

		/** pinKsn, pinBlock; null when the entry timed out */
		void onReturnPinResult(Hashtable<String, String> pinData);
	}

	/** the base derivation key the reader's initial key was derived from (ANSI X9.24 test key) */
	private static final String BDK = "0123456789ABCDEFFEDCBA9876543210";
	/** reads made so far: the transaction counter added to the KSN */
	private static int reads;

	private QPOSServiceListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());

	public static QPOSService getInstance(CommunicationMode mode) {
		return new QPOSService();
	}

	public void initListener(QPOSServiceListener listener) {
		this.listener = listener;
	}

	public void connectBluetoothDevice(String address) {
		final String ksn = ksn();
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestQposConnected(ksn);
			}
		});
	}

	public void disconnectBT() {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onRequestQposDisconnected();
			}
		});
	}

	public void doCheckCard() {
		final Hashtable<String, String> data = read("qpos.card", "trackksn", "encTrack2", false);
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onDoTradeResult(data);
			}
		});
	}

	public void confirmAmount(String amount) {
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onReturnAmountConfirmResult(true);
			}
		});
	}

	public void getPin(int length, String prompt) {
		final Hashtable<String, String> data = read("qpos.pin", "pinKsn", "pinBlock", true);
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onReturnPinResult(data);
			}
		});
	}

	private static Hashtable<String, String> read(String setting, String ksnKey, String dataKey, boolean pin) {
		String value = System.getProperty(setting);
		if (value == null || value.length() == 0) {
			return null;
		}
		String ksn = nextKsn();
		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put(ksnKey, ksn);
		data.put(dataKey, pin ? encrypt("0" + value.length() + value, ksn, true) : encrypt(value.replace('=', 'D'), ksn, false));
		return data;
	}

	private static String ksn() {
		return System.getProperty("qpos.ksn", "FFFF9876543211E00001");
	}

	private static synchronized String nextKsn() {
		return String.format("%020X", new BigInteger(ksn(), 16).add(BigInteger.valueOf(++reads)));
	}

	/** Hex digits padded with F to whole blocks: a PIN block 3DES-ECB under the PIN key, a track 3DES-CBC under the data key. */
	private static String encrypt(String hex, String ksn, boolean pin) {
		try {
			StringBuilder padded = new StringBuilder(hex);
			while (padded.length() % 16 != 0) {
				padded.append('F');
			}
			byte[] k = DUKPK2009_CBC.parseHexStr2Byte(ksn);
			byte[] ipek = DUKPK2009_CBC.GenerateIPEK(k, DUKPK2009_CBC.parseHexStr2Byte(BDK));
			byte[] key = pin ? DUKPK2009_CBC.GetPinKeyVariant(k, ipek) : DUKPK2009_CBC.GetDataKey(k, ipek);
			byte[] key3 = new byte[24];
			System.arraycopy(key, 0, key3, 0, 16);
			System.arraycopy(key, 0, key3, 16, 8);
			SecretKeySpec spec = new SecretKeySpec(key3, "DESede");
			Cipher cipher = Cipher.getInstance(pin ? "DESede/ECB/NoPadding" : "DESede/CBC/NoPadding");
			if (pin) {
				cipher.init(Cipher.ENCRYPT_MODE, spec);
			} else {
				cipher.init(Cipher.ENCRYPT_MODE, spec, new IvParameterSpec(new byte[8]));
			}
			return DUKPK2009_CBC.parseByte2HexStr(cipher.doFinal(DUKPK2009_CBC.parseHexStr2Byte(padded.toString())));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
