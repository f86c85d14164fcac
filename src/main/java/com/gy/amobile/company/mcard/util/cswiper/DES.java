/*
 * Thin alias that delegates hex-to-bytes conversion to DUKPK2009_CBC and keeps its exceptions for
 * odd-length and non-hex input.
 */
package com.gy.amobile.company.mcard.util.cswiper;

import com.gy.amobile.company.mcard.util.DUKPK2009_CBC;

/**
 * 刷卡器数据的十六进制处理
 */
public class DES {

	/** 十六进制字符串转字节数组 */
	public static byte[] String2Hex(String str) {
		return DUKPK2009_CBC.parseHexStr2Byte(str);
	}
}
