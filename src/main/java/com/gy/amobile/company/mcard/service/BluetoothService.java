/*
 * Service that records in CSwiperUtils.isPlug whether something is plugged into the headset jack.
 * On creation it also hands the application context to BluetoothConnected and then calls
 * connect(0). The plug receiver is registered from onCreate until onDestroy. Binding is not
 * supported: onBind returns null.
 */
package com.gy.amobile.company.mcard.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.gy.amobile.company.mcard.util.CSwiperUtils;

/**
 * 刷卡器后台服务：监听耳机口插拔（音频刷卡器是否插入），并定时重连上次的蓝牙刷卡器
 */
public class BluetoothService extends Service {

	private BroadcastReceiver plugReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			updatePlug(intent);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		// 耳机口插拔为粘性广播，注册时即返回当前状态
		updatePlug(registerReceiver(plugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG)));
		// The context is set before connect runs, so the connection code has it from the first
		// attempt.
		BluetoothConnected.setContext(getApplicationContext());
		BluetoothConnected.connect(0);
	}

	private static void updatePlug(Intent intent) {
		if (intent != null) {
			// A missing "state" extra defaults to 0 and counts as unplugged.
			CSwiperUtils.isPlug = intent.getIntExtra("state", 0) == 1;
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(plugReceiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
