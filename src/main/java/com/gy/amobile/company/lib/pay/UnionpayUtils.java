/*
 * Starts a UnionPay payment for a transaction number, using production mode "00" only when
 * PersonHsxtConfig.loginType is "prod" and test mode "01" otherwise.
 */
package com.gy.amobile.company.lib.pay;

import android.app.Activity;

import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.mobile.gyaf.StringUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class UnionpayUtils {

	public final static String MODE_PRODUCT = "00";
	public final static String MODE_TEST = "01";

	
	public static void pay(Activity context, String tn) {
		try {
			String mode = MODE_TEST;

			if (PersonHsxtConfig.loginType.equals("prod")) {
				mode = MODE_PRODUCT;
			}

			// Returns silently on a null activity or empty tn, so no payment screen opens.
			if (context == null || StringUtils.isEmpty(tn)
					|| StringUtils.isEmpty(mode)) {
				return;
			}

			UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn,
					mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
