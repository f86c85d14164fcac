/*
 * Builds the list of image albums from the external media store and caches it in one shared
 * instance. getImagesBucketList rebuilds on first use or when refresh is true, and otherwise
 * reuses the cached map. Both it and getHelper are synchronized, so concurrent callers never build
 * at the same time.
 */
package com.gy.amobile.company.im.adapter.album;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册：从媒体库读出手机上的图片，按相册（bucket）分组
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private Context context;

	/** 相册 ID -> 相册 */
	private Map<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();

	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper(Context context) {
		// Only the application context is kept, so the long-lived singleton holds no activity. Any
		// context passed to later getHelper calls is ignored.
		this.context = context.getApplicationContext();
	}

	public static synchronized AlbumHelper getHelper(Context context) {
		if (instance == null) {
			instance = new AlbumHelper(context);
		}
		return instance;
	}

	/**
	 * 相册列表；refresh 为 false 时用上次读到的结果
	 */
	public synchronized List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// Each call returns a new list, but the ImageBucket objects in it are shared with the
		// cache.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		String[] columns = { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					String bucketId = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
					ImageBucket bucket = bucketList.get(bucketId);
					if (bucket == null) {
						bucket = new ImageBucket();
						bucket.bucketName = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
						bucket.imageList = new ArrayList<ImageItem>();
						bucketList.put(bucketId, bucket);
					}
					ImageItem item = new ImageItem();
					item.imagePath = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					bucket.imageList.add(item);
					bucket.count++;
				}
			} finally {
				cursor.close();
			}
		}
		// The flag is set even when the query returns null, so later non-refresh calls return the
		// empty result until refresh is true.
		hasBuildImagesBucketList = true;
	}
}
