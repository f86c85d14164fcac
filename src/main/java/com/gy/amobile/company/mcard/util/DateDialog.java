/*
 * Static helpers for a year-month picker dialog. One does a recursive depth-first search that
 * returns the first DatePicker in a view tree. Two others move a yyyy-MM-dd date to the first or
 * last day of its month.
 */
package com.gy.amobile.company.mcard.util;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 年月选择对话框的辅助方法
 */
public class DateDialog {

	/** 系统SDK版本号 */
	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	/** 在对话框的视图树中找出 DatePicker，没有则返回 null */
	public static DatePicker findDatePicker(ViewGroup group) {
		if (group != null) {
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child instanceof DatePicker) {
					return (DatePicker) child;
				} else if (child instanceof ViewGroup) {
					// Depth-first, so a picker nested in an earlier child is found before any
					// later sibling.
					DatePicker result = findDatePicker((ViewGroup) child);
					if (result != null) {
						return result;
					}
				}
			}
		}
		return null;
	}

	/** 所在月的第一天，日期格式 yyyy-MM-dd */
	public static String getFirstDayOfMonth(String date) {
		return dayOfMonth(date, false);
	}

	/** 所在月的最后一天，日期格式 yyyy-MM-dd */
	public static String getLastDayOfMonth(String date) {
		return dayOfMonth(date, true);
	}

	private static String dayOfMonth(String date, boolean last) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		try {
			// An unparseable date is only logged; the calendar then keeps the current time, so the
			// result is the first or last day of the current month.
			calendar.setTime(format.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// getActualMaximum accounts for month length and leap years; for February in a leap year
		// it gives 29.
		calendar.set(Calendar.DAY_OF_MONTH, last ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : 1);
		return format.format(calendar.getTime());
	}
}
