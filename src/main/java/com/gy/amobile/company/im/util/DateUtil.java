/*
 * Formats dates with SimpleDateFormat and reads server time from the HTTP Date header of the saved
 * user's ec domain. It builds short chat time labels by pairing CommonUtil.isYeaterday with the
 * matching pattern.
 */
package com.gy.amobile.company.im.util;

import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static String date2Str(Date date, String format) {
		// A new formatter is built on each call, so no formatter state is shared between threads.
		return new SimpleDateFormat(format).format(date);
	}

	public static String date2Str(Calendar c, String format) {
		return date2Str(c.getTime(), format);
	}

	public static String date2Str(Date date) {
		return date2Str(date, DEFAULT_FORMAT);
	}

	/**
	 * 当前时间戳（毫秒）
	 */
	public static long getCurTimeStamp() {
		return System.currentTimeMillis();
	}

	/**
	 * 服务器的当前时间（北京时间），取自商城服务器应答头中的 Date
	 */
	public static Date getBeijinTime() throws IOException {
		User user = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		if (user == null) {
			throw new IOException("no user");
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(user.getEcDomain()).openConnection();
		// Connecting and reading each time out after 5 seconds.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try {
			conn.connect();
			// getDate returns 0 when the reply has no Date header; that case becomes an
			// IOException instead of returning the epoch.
			long date = conn.getDate();
			if (date == 0) {
				throw new IOException("no server date");
			}
			return new Date(date);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 时间标题：今天只显示时分，昨天显示"昨天 时分"，更早显示月日时分
	 */
	public static String getTimeDiffDesc(Date date) {
		// Passing null makes the comparison use the current time. For example, a message from
		// yesterday at 23:30 gets "昨天 23:30", and one from today at 09:05 gets just "09:05".
		int day = CommonUtil.isYeaterday(date, null);
		if (day == -1) {
			return date2Str(date, "HH:mm");
		} else if (day == 0) {
			return "昨天 " + date2Str(date, "HH:mm");
		}
		return date2Str(date, "MM-dd HH:mm");
	}
}
