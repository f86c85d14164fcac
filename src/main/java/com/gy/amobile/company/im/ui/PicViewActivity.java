/*
 * Reuses the shared image viewer by copying image_urls, and image_position (default 0), into the
 * urls and position extras that the parent class reads; the copy must be done before
 * super.initData runs.
 */
package com.gy.amobile.company.im.ui;

import android.content.Intent;

import com.gy.amobile.company.hsec.ShowImageActivity;

/**
 * 左右滑动查看大图（extra image_urls 图片地址数组、image_position 开始的位置），
 * 沿用查看凭证的图片浏览页
 */
public class PicViewActivity extends ShowImageActivity {

	@Override
	protected void initData() {
		Intent intent = getIntent();
		intent.putExtra("urls", intent.getStringArrayExtra("image_urls"));
		intent.putExtra("position", intent.getIntExtra("image_position", 0));
		super.initData();
	}
}
