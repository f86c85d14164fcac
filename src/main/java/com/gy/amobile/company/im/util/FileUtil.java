/*
 * External storage helpers: the storage root path, a mounted check, and a blocking HTTP download
 * that streams into a file while moving an optional dialog progress bar.
 */
package com.gy.amobile.company.im.util;

import android.os.Environment;

import com.gy.amobile.company.lib.widget.HSDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件工具：SD 卡、下载
 */
public class FileUtil {

	/** SD 卡根目录（以 / 结尾） */
	public static final String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath()
			+ File.separator;

	/**
	 * SD 卡是否可用
	 */
	public static boolean isSdCardAvailuable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 下载 url 到 file，进度显示在对话框的进度条上，返回下载好的文件
	 */
	public static File doDownLoadFile(File file, String url, HSDialog dialog) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		InputStream is = null;
		OutputStream os = null;
		try {
			// Any status outside 200–299 throws before the output file is opened, so the file is
			// not touched.
			if (conn.getResponseCode() / 100 != 2) {
				throw new IOException("download failed: " + conn.getResponseCode());
			}
			int total = conn.getContentLength();
			// getContentLength returns -1 when the size is unknown; progress is then neither sized
			// nor updated.
			if (dialog != null && dialog.hpb != null && total > 0) {
				dialog.hpb.setMax(total);
			}
			is = conn.getInputStream();
			// An existing file at this path is overwritten.
			os = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			int done = 0;
			// Data is read in 8 KB chunks. done counts bytes written, which matches the byte-based
			// maximum set above.
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				done += len;
				if (dialog != null && dialog.hpb != null && total > 0) {
					dialog.hpb.setProgress(done);
				}
			}
			os.flush();
			return file;
		} finally {
			// Streams and the connection are released in finally even when reading or writing
			// fails; any bytes already written stay in the file.
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}
			conn.disconnect();
		}
	}
}
