/*
 * Fixes the creation order for subclasses: register with HSActivityManager, let the subclass set
 * its layout, bind @BindView fields against the decor view, then run initialize. Subclasses
 * override the empty hooks they need, and widgetClick for bound clicks. showActivity starts
 * another screen; skipActivity does the same and also finishes the given activity.
 */
package com.gy.mobile.gyaf.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.gy.mobile.gyaf.ui.HSActivityManager;
import com.gy.mobile.gyaf.ui.ViewInject;

/**
 * Activity基类。onCreate中依次：setRootView() → 注入@BindView控件 → initialize()
 * （initDataFromThread() → initData() → initWidget()）；click=true的控件点击交给widgetClick。
 */
public abstract class BaseActivity extends Activity implements OnClickListener {

	/** 当前Activity */
	public Activity aty;
	/** 屏幕宽度（px） */
	public int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		aty = this;
		width = getResources().getDisplayMetrics().widthPixels;
		HSActivityManager.create().addActivity(this);
		setRootView();
		// Must follow setRootView, because the views are looked up in the decor view that holds
		// the layout just set.
		ViewInject.initBindView(this, getWindow().getDecorView(), this);
		initialize();
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy, so the manager's lookups no longer return this activity.
		HSActivityManager.create().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * 设置界面布局（setContentView）
	 */
	public abstract void setRootView();

	/**
	 * 初始化数据与控件；界面内容随Intent改变时可再次调用
	 */
	protected void initialize() {
		// The three hooks run in this fixed order each time initialize is called.
		initDataFromThread();
		initData();
		initWidget();
	}

	protected void initDataFromThread() {
	}

	protected void initData() {
	}

	protected void initWidget() {
	}

	/**
	 * 绑定了click=true的控件的点击
	 */
	public void widgetClick(View v) {
	}

	@Override
	public void onClick(View v) {
		widgetClick(v);
	}

	public void showActivity(Activity aty, Class<?> cls) {
		showActivity(aty, new Intent(aty, cls));
	}

	public void showActivity(Activity aty, Class<?> cls, Bundle extras) {
		Intent intent = new Intent(aty, cls);
		// putExtras copies the bundle's entries into the intent.
		intent.putExtras(extras);
		showActivity(aty, intent);
	}

	public void showActivity(Activity aty, Intent intent) {
		aty.startActivity(intent);
	}

	/**
	 * 打开新界面并结束aty
	 */
	public void skipActivity(Activity aty, Class<?> cls) {
		showActivity(aty, cls);
		// Finishes aty, the activity passed in, which need not be this one; the new screen is
		// started first.
		aty.finish();
	}

	public void skipActivity(Activity aty, Class<?> cls, Bundle extras) {
		showActivity(aty, cls, extras);
		aty.finish();
	}

	public void skipActivity(Activity aty, Intent intent) {
		showActivity(aty, intent);
		aty.finish();
	}
}
