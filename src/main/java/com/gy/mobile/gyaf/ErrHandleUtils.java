/*
 * Sends two app-wide broadcasts through the given context: an error message under the "error"
 * extra, and a no-network warning with no extras. The action strings come from HSConfig, so
 * receivers must register for those same actions.
 */
package com.gy.mobile.gyaf;

import android.content.Context;
import android.content.Intent;

public class ErrHandleUtils {

	/**
	 * 发送错误信息广播
	 * 
	 * @param context
	 * @param errInfo
	 */
	public static void sendErrInfo(Context context, String errInfo) {
		Intent errIntent = new Intent();
		errIntent.setAction(HSConfig.RECEIVER_ERROR);
		errIntent.putExtra("error", errInfo);
		context.sendBroadcast(errIntent);

	}

	/**
	 * 没有网络时，发送广播，提醒用户
	 * 
	 * @param context
	 */
	public static void sendNotNetReceiver(Context context) {
		Intent intent = new Intent();
		intent.setAction(HSConfig.RECEIVER_NOT_NET_WARN);
		context.sendBroadcast(intent);
	}

}
