/*
 * Two ways to get an image: a decoded Bitmap by disk key, or raw bytes by URL.
 */
package com.gy.mobile.gyaf.bitmap;

import android.graphics.Bitmap;

public interface IImageLoader 
{
	public Bitmap getBitmapFromDisk(String key);
	public byte[] loadImage(String url);
}
