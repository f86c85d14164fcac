/*
 * Base class for the main screen's tab fragments.
 */
package com.gy.mobile.gyaf.ui.fragment;

import android.support.v4.app.FragmentManager;

/**
 * 主界面各标签页的Fragment基类
 */
public abstract class HSBaseFragment extends BaseFragment {

	/**
	 * 管理本页内嵌Fragment的FragmentManager。support-v4 r7的Fragment不能嵌套管理，
	 * 这里用所在Activity的FragmentManager。
	 */
	public FragmentManager getChildFragmentManager() {
		// Fragments added through this manager belong to the host activity, so they are not tied
		// to this fragment's lifecycle.
		return getFragmentManager();
	}
}
