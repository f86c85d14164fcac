/*
 * Hex-string front end to DUKPK2009_CBC. Each method decodes the KSN and the base key from hex and
 * derives the IPEK. GetDataKey also applies the counter-based derivation and the data variant.
 * Results come back as uppercase hex, and crypto failures become IllegalArgumentException.
 */
package com.gy.amobile.company.mcard.util.cswiper;

import com.gy.amobile.company.mcard.util.DUKPK2009_CBC;

/**
 * 音频刷卡器的 DUKPT（ANSI X9.24）密钥，参数与返回值均为十六进制字符串
 */
public class DUKPTServer {

	/** 数据密钥：按 KSN 派生的当前交易密钥的数据变形 */
	public static String GetDataKey(String ksn, String bdk) {
		try {
			byte[] k = DES.String2Hex(ksn);
			byte[] ipek = DUKPK2009_CBC.GenerateIPEK(k, DES.String2Hex(bdk));
			return DUKPK2009_CBC.parseByte2HexStr(DUKPK2009_CBC.GetDataKeyVariant(k, ipek));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** 固定密钥：刷卡器的初始密钥（IPEK），不随交易计数变化 */
	public static String GetFixedKey(String ksn, String bdk) {
		try {
			return DUKPK2009_CBC.parseByte2HexStr(DUKPK2009_CBC.GenerateIPEK(DES.String2Hex(ksn), DES.String2Hex(bdk)));
		} catch (java.security.GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
