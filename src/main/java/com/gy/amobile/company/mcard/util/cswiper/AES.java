/*
 * A single static decrypt that wraps every crypto failure, for example data that is not a multiple
 * of 16 bytes or a key of the wrong size, in an unchecked IllegalArgumentException.
 */
package com.gy.amobile.company.mcard.util.cswiper;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 解密（128 位密钥）
 */
public class AES {

	/** CBC 模式解密，IV 全 0，不去填充 */
	public static byte[] decrypt(byte[] data, byte[] key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
