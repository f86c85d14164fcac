/*
 * Wraps the triple-DES CBC decryption of DUKPK2009_CBC, taking its arguments in (data, key) order
 * and turning checked crypto errors into IllegalArgumentException.
 */
package com.gy.amobile.company.mcard.util.cswiper;

import java.security.GeneralSecurityException;

import com.gy.amobile.company.mcard.util.DUKPK2009_CBC;

/**
 * 3DES 解密（双倍长密钥 K1K2K1）
 */
public class TripleDES {

	/** CBC 模式解密，IV 全 0，不去填充 */
	public static byte[] decrypt_CBC(byte[] data, byte[] key) {
		try {
			return DUKPK2009_CBC.TriDesDecryptionCBC(key, data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
