/*
 * Stand-in for com.gy.PhapiAes, the maker's AES encoding of passwords for the phapi services.
 * Same encoding as the Jni stand-in: AES/ECB/PKCS5Padding with key = MD5(UTF-8 key), Base64 out.
 */
package com.gy;

public class PhapiAes {

	public static String encode(String text, String key) {
		return Jni.aes(key, text);
	}
}
