/*
 * DUKPT key handling on byte arrays. GenerateIPEK derives the initial key from a base key and a
 * KSN, deriveKey walks the KSN counter bits to reach the current transaction key, and the public
 * getters XOR that key with a pin or data variant. tdes performs every triple-DES step by
 * expanding a 16-byte key to K1K2K1 with no padding, so all data must come in whole 8-byte blocks.
 * Keys are expected to be 16 bytes and KSNs at least 8 bytes, with the counter in the low 21 bits
 * of the last three bytes.
 */
package com.gy.amobile.company.mcard.util;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DUKPT（ANSI X9.24-1:2009）密钥派生与 3DES 解密，用于蓝牙刷卡器的磁道和密码
 * 键长 16 字节（双倍长），KSN 10 字节
 */
public class DUKPK2009_CBC {

	/**
	 * XORed into a 16-byte key to produce the second key used in IPEK generation and in each
	 * non-reversible step.
	 */
	private static final byte[] KEY_MASK = parseHexStr2Byte("C0C0C0C000000000C0C0C0C000000000");
	private static final byte[] PIN_VARIANT = parseHexStr2Byte("00000000000000FF00000000000000FF");
	private static final byte[] DATA_VARIANT = parseHexStr2Byte("0000000000FF00000000000000FF0000");

	/** 十六进制字符串转字节数组 */
	public static byte[] parseHexStr2Byte(String hexStr) {
		// An odd length or a non-hex character throws IllegalArgumentException.
		if (hexStr.length() % 2 != 0) {
			throw new IllegalArgumentException("hex length: " + hexStr.length());
		}
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < result.length; i++) {
			int high = Character.digit(hexStr.charAt(i * 2), 16);
			int low = Character.digit(hexStr.charAt(i * 2 + 1), 16);
			if (high < 0 || low < 0) {
				throw new IllegalArgumentException("not hex: " + hexStr);
			}
			// For example, "C0" gives 12 * 16 + 0 = 192, which is stored as the byte -64.
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/** 字节数组转十六进制字符串（大写） */
	public static String parseByte2HexStr(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buf) {
			// Masking with 0xFF keeps negative bytes from printing sign-extended, so -64 prints as
			// C0.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public static String byteArray2Hex(byte[] buf) {
		return parseByte2HexStr(buf);
	}

	public static byte[] HexStringToByteArray(String hexStr) {
		return parseHexStr2Byte(hexStr);
	}

	/**
	 * IPEK：KSN 清掉计数器（低 21 位）后取左 8 字节，分别用 BDK 和 BDK^C0C0C0C0... 做 3DES 加密
	 */
	public static byte[] GenerateIPEK(byte[] ksn, byte[] bdk) throws GeneralSecurityException {
		byte[] reg = new byte[8];
		// The counter is cleared first, so KSNs that differ only in the counter give the same
		// IPEK. The first 8 bytes of a 10-byte KSN are used.
		System.arraycopy(clearCounter(ksn), 0, reg, 0, 8);
		byte[] ipek = new byte[16];
		// The left half uses the base key as it is and the right half uses the masked key; both
		// encrypt the same 8-byte register.
		System.arraycopy(tdes(Cipher.ENCRYPT_MODE, "ECB", bdk, reg), 0, ipek, 0, 8);
		System.arraycopy(tdes(Cipher.ENCRYPT_MODE, "ECB", xor(bdk, KEY_MASK), reg), 0, ipek, 8, 8);
		return ipek;
	}

	/** PIN 加密密钥（当前交易密钥 ^ PIN 变形） */
	public static byte[] GetPinKeyVariant(byte[] ksn, byte[] ipek) throws GeneralSecurityException {
		return xor(deriveKey(ksn, ipek), PIN_VARIANT);
	}

	/** 数据加密密钥变形（当前交易密钥 ^ 数据变形） */
	public static byte[] GetDataKeyVariant(byte[] ksn, byte[] ipek) throws GeneralSecurityException {
		return xor(deriveKey(ksn, ipek), DATA_VARIANT);
	}

	/** 数据加密密钥：数据变形密钥的左右两半各用其自身做 3DES 加密 */
	public static byte[] GetDataKey(byte[] ksn, byte[] ipek) throws GeneralSecurityException {
		byte[] variant = GetDataKeyVariant(ksn, ipek);
		// In ECB mode each 8-byte half of the variant is encrypted under the full 16-byte variant
		// key.
		return tdes(Cipher.ENCRYPT_MODE, "ECB", variant, variant);
	}

	/** 3DES CBC 解密（IV 全 0，不去填充） */
	public static byte[] TriDesDecryptionCBC(byte[] key, byte[] data) throws GeneralSecurityException {
		return tdes(Cipher.DECRYPT_MODE, "CBC", key, data);
	}

	/** 3DES ECB 解密（不去填充） */
	public static byte[] TriDesDecryption(byte[] key, byte[] data) throws GeneralSecurityException {
		return tdes(Cipher.DECRYPT_MODE, "ECB", key, data);
	}

	/**
	 * 当前交易密钥：从 IPEK 出发，按 KSN 计数器从高到低每个置位做一次不可逆密钥生成
	 */
	private static byte[] deriveKey(byte[] ksn, byte[] ipek) throws GeneralSecurityException {
		int n = ksn.length;
		// The 21-bit counter is the low 5 bits of the third-last byte plus the last two bytes;
		// trailing bytes 0x00 0x00 0x05 give 5.
		int counter = ((ksn[n - 3] & 0x1F) << 16) | ((ksn[n - 2] & 0xFF) << 8) | (ksn[n - 1] & 0xFF);
		byte[] reg = new byte[8];
		// The register starts as the rightmost 8 KSN bytes with the counter cleared. Set bits are
		// then added to it one at a time.
		System.arraycopy(clearCounter(ksn), n - 8, reg, 0, 8);
		byte[] key = ipek.clone();
		// Scans from bit 20 down to bit 0. A counter of 5 sets bit 2 and then bit 0, so two key
		// steps run, and the second one has both bits in the register.
		for (int bit = 0x100000; bit > 0; bit >>= 1) {
			if ((counter & bit) != 0) {
				// The current bit is spread across reg[5..7], and the byte casts drop the parts
				// out of range: bit 0x400 gives 0, 4, 0.
				reg[5] |= (byte) (bit >> 16);
				reg[6] |= (byte) (bit >> 8);
				reg[7] |= (byte) bit;
				key = nonReversibleKey(key, reg);
			}
		}
		return key;
	}

	private static byte[] nonReversibleKey(byte[] key, byte[] reg) throws GeneralSecurityException {
		byte[] result = new byte[16];
		// The right half comes from the current key and the left half from the masked key, each
		// produced by halfKey.
		System.arraycopy(halfKey(key, reg), 0, result, 8, 8);
		System.arraycopy(halfKey(xor(key, KEY_MASK), reg), 0, result, 0, 8);
		return result;
	}

	/** (DES(左半, reg ^ 右半)) ^ 右半 */
	private static byte[] halfKey(byte[] key, byte[] reg) throws GeneralSecurityException {
		byte[] left = new byte[8];
		byte[] right = new byte[8];
		System.arraycopy(key, 0, left, 0, 8);
		System.arraycopy(key, 8, right, 0, 8);
		Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
		des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(left, "DES"));
		return xor(des.doFinal(xor(reg, right)), right);
	}

	private static byte[] clearCounter(byte[] ksn) {
		byte[] base = ksn.clone();
		int n = base.length;
		// Keeps the top 3 bits of the third-last byte, which belong to the KSN rather than to the
		// counter.
		base[n - 3] &= (byte) 0xE0;
		base[n - 2] = 0;
		base[n - 1] = 0;
		return base;
	}

	private static byte[] xor(byte[] a, byte[] b) {
		// The result takes its length from a, so b must be at least as long as a.
		byte[] result = new byte[a.length];
		for (int i = 0; i < a.length; i++) {
			result[i] = (byte) (a[i] ^ b[i]);
		}
		return result;
	}

	/** 双倍长密钥 K1K2 扩成 K1K2K1 的 3DES，无填充 */
	private static byte[] tdes(int mode, String block, byte[] key, byte[] data) throws GeneralSecurityException {
		byte[] k = new byte[24];
		// Copies K1K2 into bytes 0 to 15 and K1 again into bytes 16 to 23, which gives two-key
		// triple DES.
		System.arraycopy(key, 0, k, 0, 16);
		System.arraycopy(key, 0, k, 16, 8);
		Cipher cipher = Cipher.getInstance("DESede/" + block + "/NoPadding");
		SecretKeySpec spec = new SecretKeySpec(k, "DESede");
		if ("CBC".equals(block)) {
			cipher.init(mode, spec, new IvParameterSpec(new byte[8]));
		} else {
			cipher.init(mode, spec);
		}
		// With NoPadding, the data length must be a multiple of 8 or doFinal throws.
		return cipher.doFinal(data);
	}
}
