/*
 * Offers null-safe string checks, phone masking, two-decimal rounding and whitespace removal, with
 * the regular expressions compiled once.
 */
package com.gy.mobile.gyaf;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * Eleven digits, a 1 then 3 to 9: 13812345678 matches, 12812345678 does not.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern BLANK = Pattern.compile("\\s*|\t|\r|\n");

	/**
	 * null或长度为0
	 */
	public static boolean isEmpty(CharSequence input) {
		return input == null || input.length() == 0;
	}

	/**
	 * 是否为邮箱地址
	 */
	public static boolean isEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	/**
	 * 是否为11位手机号码
	 */
	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * 隐藏手机号中间四位，如 138****5678；不足11位的原样返回
	 */
	public static String getCryptionPhone(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// For 13812345678 this keeps 138, adds four stars and keeps everything from index 7 on,
		// giving 138****5678.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 保留两位小数（四舍五入）
	 */
	public static String numHold2Decimal(float num) {
		// Going through String.valueOf uses the float's short decimal form: 2.675f becomes 2.675
		// and rounds to 2.68.
		return new BigDecimal(String.valueOf(num)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/**
	 * 去掉空格、制表符和换行
	 */
	public static String replaceBlank(String str) {
		if (str == null) {
			return "";
		}
		return BLANK.matcher(str).replaceAll("");
	}
}
