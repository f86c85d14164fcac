/*
 * Callback for a tapped option button, receiving its whole row and the option data.
 */
package com.gy.amobile.company.im.ui;

import android.widget.Button;

public interface GoodsChosenButtonListener {

	public void click(Button b,Button[] btn, Object obj);
}
