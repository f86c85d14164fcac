/*
 * Loads network images through the shared ImageLoader, either into an ImageView, optionally
 * decoded to a target size, or as a Bitmap handed to a callback.
 */
package com.gy.mobile.gyaf.bitmap;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片加载（由universal-image-loader完成下载与缓存）
 */
public class HSBitmap {

	public static HSBitmap create() {
		// Returns a new, stateless instance each time; all instances share the ImageLoader
		// singleton.
		return new HSBitmap();
	}

	/** 应用启动时（Application.onCreate）已初始化的ImageLoader */
	private ImageLoader loader() {
		return ImageLoader.getInstance();
	}

	/**
	 * 加载图片显示到imageView
	 */
	public void display(ImageView imageView, String url) {
		loader().displayImage(url, imageView);
	}

	/**
	 * 按给定宽高（px）解码后显示
	 */
	public void display(ImageView imageView, String url, int width, int height) {
		loader().displayImage(url, imageView, new ImageSize(width, height));
	}

	/**
	 * 加载图片，完成后在主线程交给callback
	 */
	public void loadBmpWithConfig(String url, final LoadBitmapCallback callback) {
		loader().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Only completion is handled, so callback is never called when loading fails or is
				// cancelled.
				callback.doSomething(loadedImage);
			}
		});
	}
}
