/*
 * Subclasses read context, which onAttach sets to the host activity; it is null before the
 * fragment attaches.
 */
package com.gy.amobile.company.im.ui;

import android.app.Activity;
import android.content.Context;

import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

/**
 * 消息页中各会话列表的基类，提供所在 Activity 作为 context
 */
public abstract class IMBaseFragment extends HSBaseFragment {

	protected Context context;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}
}
