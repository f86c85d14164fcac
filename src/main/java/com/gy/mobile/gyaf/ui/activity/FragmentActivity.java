/*
 * Uses the same setup order as BaseActivity: layout, view binding, initData, then initWidget. It
 * does not register with HSActivityManager and has no initDataFromThread hook. Subclasses switch
 * fragments through changeFragment, whose two-argument form swaps the fragment inside a container
 * view.
 */
package com.gy.mobile.gyaf.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.fragment.BaseFragment;

/**
 * 承载BaseFragment的Activity基类（support FragmentActivity）。onCreate中依次：setRootView() →
 * 注入@BindView控件 → initData() → initWidget()；click=true的控件点击交给widgetClick。
 */
public abstract class FragmentActivity extends android.support.v4.app.FragmentActivity implements
		OnClickListener {

	/** 当前Activity */
	public Activity aty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aty = this;
		setRootView();
		ViewInject.initBindView(this, getWindow().getDecorView(), this);
		initData();
		initWidget();
	}

	/**
	 * 设置界面布局（setContentView）
	 */
	public abstract void setRootView();

	protected void initData() {
	}

	protected void initWidget() {
	}

	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void showActivity(Activity aty, Class<?> cls) {
		aty.startActivity(new Intent(aty, cls));
	}

	/**
	 * 切换显示的Fragment
	 */
	public abstract void changeFragment(BaseFragment targetFragment);

	/**
	 * 用targetFragment替换容器resView中的Fragment
	 */
	public void changeFragment(int resView, BaseFragment targetFragment) {
		// replace removes every fragment in that container before adding the target; commit
		// schedules the change instead of running it at once.
		getSupportFragmentManager().beginTransaction().replace(resView, targetFragment).commit();
	}
}
