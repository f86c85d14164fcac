/*
 * A callback with an empty onDismiss that callers can override to react to a dismissal.
 */
package com.gy.mobile.gyaf.ui.widget;

public class HSHudDismissCallback {

	public void onDismiss() {

	}
}
