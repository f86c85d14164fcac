/*
 * Decrypts data read by the swiper. getPointInfo, used for point cards, passes the encrypted
 * tracks and KSN to Rambler.decryptTrack and splits track 2 into a card number and an 8-character
 * code. getData does a similar split after DUKPT key derivation and triple-DES CBC decryption.
 * getPassword derives a PIN key from a PIN KSN and takes the digits out of the decrypted PIN
 * block. Each method catches every exception and returns an empty list or an empty string instead
 * of failing.
 */
package com.gy.amobile.company.mcard.util;

import com.gy.amobile.company.mcard.util.cswiper.Rambler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class DecodeCardUtil {
	
	/**
	 * BDK and bdk hold the same value; getPointInfo uses BDK, and getData and getPassword use bdk.
	 */
	private static final String BDK = "0123456789ABCDEFFEDCBA9876543210";// ANSI X9.24 测试密钥
	
	private static final String bdk = "0123456789ABCDEFFEDCBA9876543210";// Base Derivation Key（ANSI X9.24 测试密钥）
	
	/**
	 * @param data
	 * 解密刷直联卡卡号和密码
	 * @return
	 */ 
	public static List<String> getData(Hashtable<String, String> data){
		String ksn = data.get("trackksn");//KSN
		String datastr = data.get("encTrack2");//二磁道
		List<String> list = new ArrayList<String>();
		try{
			// ==变量声明==
			byte[] byte_ksn; // KSN
			byte[] byte_bdk; // Base Derivation Key
			byte[] byte_data; // 数据（要解密的数据必须是8Byte的倍数）

			byte[] ipek; // Initial Pin Encryption Key

			byte[] data_key; // Data Key 变形
			String data_key_string;
			byte[] data_key_;
			String data_key_string_;

			// ==变量声明结束==

			byte_ksn = DUKPK2009_CBC.parseHexStr2Byte(ksn); // KSN
			byte_bdk = DUKPK2009_CBC.parseHexStr2Byte(bdk); // Base Derivation Key

			ipek = DUKPK2009_CBC.GenerateIPEK(byte_ksn, byte_bdk);
			String ipek_str = DUKPK2009_CBC.parseByte2HexStr(ipek);

			data_key = DUKPK2009_CBC.GetDataKeyVariant(byte_ksn, ipek);
			data_key_string = DUKPK2009_CBC.parseByte2HexStr(data_key);

			data_key_ = DUKPK2009_CBC.GetDataKey(byte_ksn, ipek);
			data_key_string_ = DUKPK2009_CBC.parseByte2HexStr(data_key_);

			byte_data = DUKPK2009_CBC.parseHexStr2Byte(data_key_string_);
			byte_data = DUKPK2009_CBC.TriDesDecryptionCBC(byte_data,
					DUKPK2009_CBC.parseHexStr2Byte(datastr));
			String deResultStr = DUKPK2009_CBC.parseByte2HexStr(byte_data);
			// The hex result is split at its first 'D': the characters before it are the card
			// number, and the 8 after it are the code. Example: "6225001234D12345678F" gives
			// "6225001234" and "12345678". Fewer than 8 characters after the 'D' make substring
			// throw, and the catch returns an empty list.
			int index = deResultStr.indexOf("D");
			if (deResultStr.contains("D1")) {
				if (deResultStr.substring(index + 1, index + 9).length() == 8) {
					String cardNum = deResultStr.substring(0, index);
					System.out.println("cardNum length: " + cardNum.length());
					String anma = deResultStr.substring(index + 1, index + 9);
					list.add(cardNum);
					list.add(anma);
				}
			}

		}catch(Exception e){
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * @param pinKsn 
	 * @param pinBlock
	 * @param pwdNumber 密码位数
	 * @return
	 */ 
	public static String getPassword(String pinKsn,String pinBlock,int pwdNumber){
		String password = "";
		try {
			// ==变量声明==
			byte[] byte_bdk; // Base Derivation Key
			byte[] byte_pwd_ksn; // PIN BLOCK的KSN
			byte[] byte_pwd; // PIN BLOCK（要解密的数据必须是8Byte的倍数）
			
			byte[] ipek; // Initial Pin Encryption Key
			
			byte[] pin_key; // PIN Key 变形
			String pin_key_string;
			byte[] data_key; // Data Key 变形
			String data_key_string;
			
			// ==变量声明结束==
			
			byte_bdk = DUKPK2009_CBC.parseHexStr2Byte(bdk); // Base Derivation Key
			
			// PIN_BLOCK KSN
			byte_pwd_ksn = DUKPK2009_CBC.parseHexStr2Byte(pinKsn);
			// PIN_BLOCK
			byte_pwd = DUKPK2009_CBC.parseHexStr2Byte(pinBlock);
			
			// IPEK
			ipek = DUKPK2009_CBC.GenerateIPEK(byte_pwd_ksn, byte_bdk);
			
			// PIN Key 变形
			pin_key = DUKPK2009_CBC.GetPinKeyVariant(byte_pwd_ksn, ipek);
			pin_key_string = DUKPK2009_CBC.parseByte2HexStr(pin_key);
			// Data Key 变形
			data_key = DUKPK2009_CBC.GetDataKeyVariant(byte_pwd_ksn, ipek);
			data_key_string = DUKPK2009_CBC.parseByte2HexStr(data_key);
			
			// 解密 PIN BLOCK
			byte[] pd = DUKPK2009_CBC.TriDesDecryption(pin_key, byte_pwd);
			String pdstring = DUKPK2009_CBC.parseByte2HexStr(pd);
			String pdstr = DUKPK2009_CBC.byteArray2Hex(DUKPK2009_CBC.HexStringToByteArray(pdstring));
			
			// Digits start at index 2 of the hex string. pwdNumber 8 takes 8 characters; any other
			// value takes 6. Example: "06123456FFFFFFFF" with 6 gives "123456".
			if( pwdNumber == 8 ){
				password = pdstr.substring(2, 10);
			}else{
				password = pdstr.substring(2, 8);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return password;
	}
	
	
	/**
	 * 解析积分卡卡号
	 * @param encTrack
	 * @param ksn
	 * @return
	 */
	public static List<String> getPointInfo(String encTrack,String ksn){
				List<String> list = new ArrayList<String>();
				try {
				
					// Only the second element of the result, index 1, is parsed below.
					String[] tracks = Rambler.decryptTrack(56, encTrack, ksn,
							BDK);
					String cardInfo = null;
					String cardInfo_ = null;
					String track = tracks[1];
					// The text between ';' and '?' is split at its first '='. Example:
					// ";6225001234=12345678?" gives "6225001234" and "12345678". The card is
					// accepted only if "=1" occurs and exactly 8 characters follow the '='. A
					// missing '?' throws and yields an empty list.
					int begin = track.indexOf(';');
					int end = track.indexOf('?');
					cardInfo = track.substring(begin + 1, end);
					end = cardInfo.indexOf('=');
					if(cardInfo.contains("=1")){
						if(cardInfo.substring(end + 1).length() == 8){
							cardInfo_ = cardInfo.substring(0, end);
							String anma = cardInfo.substring(end + 1,cardInfo.length());
							list.add(cardInfo_);
							list.add(anma);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return list;
			
	}
	
	
}
