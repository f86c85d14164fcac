package com.gy.amobile.company.mcard.util.cswiper;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES 解密（双倍长密钥 K1K2K1）
 */
public class TripleDES {

	/** CBC 模式解密，IV 全 0，不去填充 */
	public static byte[] decrypt_CBC(byte[] data, byte[] key) {
		try {
			byte[] k = new byte[24];
			System.arraycopy(key, 0, k, 0, 16);
			System.arraycopy(key, 0, k, 16, 8);
			Cipher cipher = Cipher.getInstance("DESede/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DESede"), new IvParameterSpec(new byte[8]));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
