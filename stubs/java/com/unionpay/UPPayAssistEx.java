/*
 * Stand-in for com.unionpay.UPPayAssistEx, the UnionPay (银联) payment plug-in's entry point.
 * A billing stand-in: it opens the stand-in payment screen, which never pays and always answers
 * "cancel" (unpaid) to the caller's onActivityResult, extra "pay_result".
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static void startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
	}
}
