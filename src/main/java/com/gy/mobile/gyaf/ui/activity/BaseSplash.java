/*
 * Shows one full-screen image. At the end of onCreate, through initWidget, it calls checkVersion,
 * whose default goes straight to redirectTo. A subclass that overrides checkVersion must call
 * redirectTo itself to leave the splash.
 */
package com.gy.mobile.gyaf.ui.activity;

import android.widget.ImageView;

/**
 * 启动页基类：以一张全屏图片为界面，显示后检查版本，由checkVersion()最终调用redirectTo()进入下一界面。
 */
public abstract class BaseSplash extends BaseActivity {

	@Override
	public void setRootView() {
		ImageView image = new ImageView(this);
		// FIT_XY stretches the image over the whole view without keeping its aspect ratio.
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		setRootBackground(image);
		setContentView(image);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		checkVersion();
	}

	/**
	 * 设置启动页图片
	 */
	protected abstract void setRootBackground(ImageView imageView);

	/**
	 * 跳转到下一个界面
	 */
	protected abstract void redirectTo();

	/**
	 * 是否第一次安装运行，供子类判断（本类的启动流程不区分）
	 */
	protected boolean firstsInstall() {
		return false;
	}

	/**
	 * 检查新版本；默认不检查，直接跳转
	 */
	protected void checkVersion() {
		redirectTo();
	}
}
