/*
 * Adds an existing image file to the system gallery through MediaStore.
 */
package com.gy.mobile.gyaf;

import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 把已保存的图片文件加入系统相册
	 * 
	 * @param filePath
	 *            图片文件的绝对路径
	 */
	public static void saveImgToGallery(String filePath) {
		File file = new File(filePath);
		try {
			// Needs BaseApplication.instance set; a FileNotFoundException is only printed, so
			// callers get no failure signal.
			MediaStore.Images.Media.insertImage(BaseApplication.instance.getContentResolver(),
					file.getAbsolutePath(), file.getName(), null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
