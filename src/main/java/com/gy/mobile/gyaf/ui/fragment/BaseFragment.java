/*
 * Does its view setup inside onCreateView: the subclass inflates its view, @BindView fields are
 * bound against that view, and the data and widget hooks then run with the same view. Because this
 * repeats whenever the view is recreated, the bound fields are refreshed each time.
 */
package com.gy.mobile.gyaf.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.gy.mobile.gyaf.ui.ViewInject;

/**
 * Fragment基类（support Fragment）。onCreateView中依次：inflaterView() → 注入@BindView控件 →
 * initThreadData() → initData() → initWidget(root)；click=true的控件点击交给widgetClick。
 */
public abstract class BaseFragment extends Fragment implements OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflaterView(inflater, container, savedInstanceState);
		// Binding searches the returned view itself, since it is not yet attached to the activity
		// when this runs.
		ViewInject.initBindView(this, view, this);
		initThreadData();
		initData();
		initWidget(view);
		return view;
	}

	/**
	 * 创建Fragment的界面
	 */
	protected abstract View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle);

	protected void initThreadData() {
	}

	protected void initData() {
	}

	protected void initWidget(View parentView) {
	}

	protected void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}
}
