/*
 * Turns camera or gallery images into uploadable files. insertImage stores a Bitmap in the media
 * store and returns its content Uri, and getPath maps a Uri back to a file path.
 */
package com.gy.amobile.company.hsxt.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 上传图片：把相册/拍照返回的 Uri 换成图片文件路径
 */
public class UploadImageUtil {

	/**
	 * 把拍照返回的缩略图存入媒体库，返回其 content Uri；没有图或存不进去时返回 null
	 */
	public static Uri insertImage(Context context, Bitmap bm) {
		String inserted = bm == null ? null : MediaStore.Images.Media.insertImage(context.getContentResolver(), bm, null, null);
		return inserted == null ? null : Uri.parse(inserted);
	}

	/**
	 * 取 Uri 对应的文件路径；file:// 直接取路径，content:// 从媒体库查询，查不到时返回 null
	 */
	public static String getPath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws when the DATA column is absent. That exception,
				// like any other query failure, is caught below, so the method returns null
				// instead.
				path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing the cursor in finally releases it on success and on failure alike.
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}
}
