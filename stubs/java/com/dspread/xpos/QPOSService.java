/*
 * Stand-in for com.dspread.xpos.QPOSService, the SDK of the dspread QPOS Bluetooth card reader (a device).
 * A plain stand-in that lets the code run: connecting to any address succeeds and reports the reader's
 * KSN, the setting "qpos.ksn" (system property, hex; default FFFF9876543211E00001); a card read delivers
 * the encrypted track 2 the setting "qpos.card" names (hex, 3DES-CBC under the DUKPT data key of that
 * KSN), PIN entry delivers the PIN block the setting "qpos.pin" names (hex, under the DUKPT PIN key);
 * without a setting the read or the PIN entry times out. The amount is always confirmed on the device.
 * Callbacks arrive on the main thread, as from the device.
 */
package com.dspread.xpos;

import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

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
		final Hashtable<String, String> data = read("qpos.card", "trackksn", "encTrack2");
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
		final Hashtable<String, String> data = read("qpos.pin", "pinKsn", "pinBlock");
		main.post(new Runnable() {
			@Override
			public void run() {
				listener.onReturnPinResult(data);
			}
		});
	}

	private static Hashtable<String, String> read(String setting, String ksnKey, String dataKey) {
		String value = System.getProperty(setting);
		if (value == null || value.length() == 0) {
			return null;
		}
		Hashtable<String, String> data = new Hashtable<String, String>();
		data.put(ksnKey, ksn());
		data.put(dataKey, value);
		return data;
	}

	private static String ksn() {
		return System.getProperty("qpos.ksn", "FFFF9876543211E00001");
	}
}
