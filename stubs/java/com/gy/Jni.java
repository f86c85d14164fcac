/*
 * Stand-in for com.gy.Jni, the maker's native (JNI) encoding of request parameters.
 * Real, reversible encoding: AES/ECB/PKCS5Padding, key = MD5 of the key string's UTF-8 bytes
 * (a null key counts as ""), text in UTF-8, output standard Base64 without line breaks.
 * The backend stand-in decodes it with the same key.
 */
package com.gy;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Jni {

	public static String encode(String key, String text) throws UnsupportedEncodingException {
		return aes(key, text);
	}

	static String aes(String key, String text) {
		try {
			byte[] k = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes("UTF-8"));
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
