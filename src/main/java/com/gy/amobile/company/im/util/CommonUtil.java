/*
 * Shared chat helpers: the fixed XMPP login settings, per-type save paths under hsim on external
 * storage, a today/yesterday/earlier classifier, and the unread-count label. The save-path helpers
 * create any missing directory before returning a path that ends in a separator.
 */
package com.gy.amobile.company.im.util;

import com.gy.amobile.company.im.model.LoginConfig;

import java.io.File;
import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;

/**
 * 消息模块的公用方法
 */
public class CommonUtil {

	/** XMPP 服务器（聊天地址 xxx@im.chat.example 所在的服务） */
	private static final String XMPP_HOST = "im.chat.example";
	private static final int XMPP_PORT = 15222;

	/** 聊天文件（图片等）的本地目录 */
	private static final String SAVE_DIR = "hsim";

	public static LoginConfig getLoginConfig() {
		// The same host string is passed as both the server host and the service name.
		return new LoginConfig(XMPP_HOST, XMPP_PORT, XMPP_HOST);
	}

	/**
	 * 拍照图片的保存路径：SD 卡 hsim/images/ 下的 fileName
	 */
	public static String getImageSavePath(String fileName) {
		return getSaveDir("images") + fileName;
	}

	/**
	 * 按地址的 MD5 给出下载文件的保存路径，type 为文件类别（作为子目录）
	 */
	public static String getMd5Path(String url, int type) {
		// For example, type 2 gives the hsim/2/ directory followed by the 32-character hex MD5 of
		// the URL, so a given URL maps to the same file every time.
		return getSaveDir(String.valueOf(type)) + md5(url);
	}

	/**
	 * 判断 oldTime 是今天、昨天还是更早：1 更早，0 昨天，-1 今天。newTime 为 null 时取当前时间
	 */
	public static int isYeaterday(Date oldTime, Date newTime) {
		Calendar today = Calendar.getInstance();
		if (newTime != null) {
			today.setTime(newTime);
		}
		// Truncating the reference time to midnight gives the start of its day, and stepping back
		// one day gives yesterday's start. For example, with the reference at 10:00, an oldTime of
		// 23:30 the day before falls between the two starts and returns 0.
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long todayStart = today.getTimeInMillis();
		if (oldTime.getTime() >= todayStart) {
			return -1;
		}
		today.add(Calendar.DAY_OF_MONTH, -1);
		return oldTime.getTime() >= today.getTimeInMillis() ? 0 : 1;
	}

	/**
	 * 未读条数的显示文字，超过 99 显示 "99+"
	 */
	public static String setNum(Integer num) {
		// num is unboxed for the comparison, so it must not be null. For example, 100 gives "99+"
		// and 99 gives "99".
		return num > 99 ? "99+" : String.valueOf(num);
	}

	private static String getSaveDir(String subDir) {
		File dir = new File(FileUtil.SDCardRoot + SAVE_DIR + File.separator + subDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	private static String md5(String text) {
		try {
			byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				// Each byte is masked to 0–255 and written as two lowercase hex digits, so the 16
				// digest bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// If hashing fails, the decimal hashCode of the text becomes the file name instead.
			return String.valueOf(text.hashCode());
		}
	}
}
