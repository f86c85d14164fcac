/*
 * Decides whether two millisecond timestamps are less than 30 seconds apart, in either order;
 * timestamps exactly 30000 ms apart are not close enough.
 */
package com.gy.amobile.company.im.util;

/**
 * 聊天时间工具
 */
public class DateUtils {

	/** 两条消息相隔不到 30 秒时，只显示前一条的时间 */
	private static final long INTERVAL_IN_MILLISECONDS = 30 * 1000;

	public static boolean isCloseEnough(long time1, long time2) {
		return Math.abs(time1 - time2) < INTERVAL_IN_MILLISECONDS;
	}
}
