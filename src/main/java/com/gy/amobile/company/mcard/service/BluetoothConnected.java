/*
 * Keeps a card reader connected from the background. Callers first store a Context and a Handler
 * in static fields, then call connect. connect starts a thread that, every ten seconds, hands them
 * to BlueUtils and redials the address saved in preferences whenever neither
 * BlueUtils.bluetoothConnect nor CSwiperUtils.isPlug is true.
 */
package com.gy.amobile.company.mcard.service;

import android.content.Context;
import android.os.Handler;

import com.dspread.xpos.QPOSService;
import com.gy.amobile.company.mcard.util.BlueUtils;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

public class BluetoothConnected {

    /**
     * These static fields are shared by every caller, and the most recent setter call wins.
     */
    private static Context context;
	private static Handler handler;

	public static void setContext(Context context) {
		BluetoothConnected.context = context;
	}

	public static void setHandle(Handler handler) {
		BluetoothConnected.handler = handler;
	}

	/**
	 * Each call starts a new thread that never ends, so every call adds one more polling loop.
	 */
	public static void connect(int type) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// retry the last saved device every 10 seconds while no reader is connected
				while (true) {
					if(!BlueUtils.bluetoothConnect&&!CSwiperUtils.isPlug) {
						// The handler and context are re-applied on every attempt, so later
						// setContext or setHandle calls take effect on the next pass.
						BlueUtils.setHandler(handler);
						BlueUtils.setContext(context);
						BlueUtils.open(QPOSService.CommunicationMode.BLUETOOTH_2Mode);
						String addr =  PreferenceHelper.readString(context, "bluetooth", "address");
						BlueUtils.connectBluetoothDevice(addr);
					}
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
