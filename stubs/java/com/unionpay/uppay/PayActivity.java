/*
 * Stand-in for com.unionpay.uppay.PayActivity, the UnionPay (银联) payment screen.
 * A billing stand-in: nothing is paid; it answers "cancel" in the extra "pay_result" at once.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, new Intent().putExtra("pay_result", "cancel"));
		finish();
	}
}
