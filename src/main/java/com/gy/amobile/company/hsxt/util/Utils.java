/*
 * Static helpers shared by the app. Persistence uses Java serialization plus Base64 to put whole
 * objects into SharedPreferences, writing each object under a key equal to its file name. Those
 * stored objects are read back by the getObjectFromPreferences overloads, which return null
 * whenever nothing usable is found. Device identity comes from a random UUID kept in the "system"
 * preferences. The rest are self-contained converters and validators: great-circle distance,
 * number and date formatting, code-to-label mappings, regex checks on account numbers, phones, IDs
 * and names, and a numeric version comparison.
 */
package com.gy.amobile.company.hsxt.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.widget.ImageView;

import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

public class Utils {

	/**
	 * 获取UUID
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getUUID(Context ctx) {
		// The UUID is generated on first use, and again after clearUUID writes "", because isEmpty
		// treats both absent and empty values alike; later calls return the stored value.
		if (StringUtils.isEmpty(PreferenceHelper.readString(ctx, "system",
				"mid"))) {
			PreferenceHelper.write(ctx, "system", "mid", UUID.randomUUID()
					.toString());
		}
		return PreferenceHelper.readString(ctx, "system", "mid");
	}

	/**
	 * 注销时清空存储的UUID
	 * 
	 * @param ctx
	 */
	public static void clearUUID(Context ctx) {
		PreferenceHelper.write(ctx, "system", "mid", "");
	}
	
	/**
	 * 将对象存储到sharedPreferences中 key为文件名，value为对象存储到流中 转换为字符串
	 * 
	 * @param fileName
	 *            文件名，同时作为key
	 * @param object
	 */
	public static void saveObjectToPreferences(String fileName, Object object) {
		// Mode 0 is MODE_PRIVATE; fileName names the preference file and is also the key inside
		// it, which getObjectFromPreferences(fileName) relies on.
		SharedPreferences userSettings = ApplicationHelper.getInstance()
				.getSharedPreferences(fileName, 0);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			// The object must be Serializable; otherwise writeObject throws
			// NotSerializableException, an IOException caught below, and nothing is written.
			oos.writeObject(object);
			String userInfoBeanBase64 = new String(Base64.encodeBase64(baos
					.toByteArray()));
			SharedPreferences.Editor editor = userSettings.edit();
			editor.putString(fileName, userInfoBeanBase64);
			// commit writes synchronously, so an immediate read on the same thread sees the new
			// value.
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null)
					oos.close();
				if (baos != null)
					baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 将User存储到sharedPreferences中 value为对象存储到流中 转换为字符串
	 * 
	 * @param user
	 */
	public static void saveUserToPreferences(User user) {
		// Same encoding as saveObjectToPreferences, fixed to USER_INFO, so either
		// getObjectFromPreferences overload can read the user back.
		SharedPreferences userSettings = ApplicationHelper.getInstance()
				.getSharedPreferences(PersonHsxtConfig.USER_INFO, 0);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(user);
			String userInfoBeanBase64 = new String(Base64.encodeBase64(baos
					.toByteArray()));
			SharedPreferences.Editor editor = userSettings.edit();
			editor.putString(PersonHsxtConfig.USER_INFO, userInfoBeanBase64);
			editor.commit();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null)
					oos.close();
				if (baos != null)
					baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 将在Preferences中的用户信息读取出来，并转换
	 * 
	 * @return
	 */
	public static Object getObjectFromPreferences() {
		SharedPreferences sharedPreferences = ApplicationHelper.getInstance()
				.getSharedPreferences("userinfo", 0);
		// An absent key yields "", which skips decoding and returns null.
		String productListBase64 = sharedPreferences.getString(
				"userinfo", "");
		Object productObject = null;
		if (!StringUtils.isEmpty(productListBase64)) {
			// 读取字节
			byte[] base64 = Base64.decodeBase64(productListBase64.getBytes());
			// 封装到字节流
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);

			try {
				// 再次封装
				ObjectInputStream bis = new ObjectInputStream(bais);
				try {
					// 读取对象
					productObject = bis.readObject();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return productObject;
	}

	/**
	 * 将在Preferences中以fileName存储的对象读取出来，并转换
	 * 
	 * @return
	 */
	public static Object getObjectFromPreferences(String fileName) {
		SharedPreferences sharedPreferences = ApplicationHelper.getInstance()
				.getSharedPreferences(fileName, 0);
		String productListBase64 = sharedPreferences.getString(fileName, "");
		Object productObject = null;
		// Returns null when the key is missing or empty, or when decoding or deserialization
		// fails; callers cast the result and must handle null.
		if (!StringUtils.isEmpty(productListBase64)) {
			// 读取字节
			byte[] base64 = Base64.decodeBase64(productListBase64.getBytes());
			// 封装到字节流
			ByteArrayInputStream bais = new ByteArrayInputStream(base64);

			ObjectInputStream bis = null;
			try {
				// 再次封装
				bis = new ObjectInputStream(bais);
				try {
					// 读取对象
					productObject = bis.readObject();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bis != null)
						bis.close();
					if (bais != null)
						bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return productObject;
	}

	/**
	 * 方法描述：根据经纬度计算两点之间的距离，单位为英里<br>
	 * 
	 * @param lat1
	 *            (纬度)
	 * 
	 * @param lon1
	 *            (经度)
	 * 
	 * @param lat2
	 *            (纬度)
	 * 
	 * @param lon2
	 *            (经度)
	 * 
	 * @return 两点之间的距离
	 * 
	 */
	public static double distance(double lat1, double lon1, double lat2,
			double lon2) 

	{
		// Spherical law of cosines: dist becomes the cosine of the central angle between the two
		// points.
		double theta = lon1 - lon2;
		double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2))
				+ Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2))
				* Math.cos(deg2rad(theta));
		dist = rad2deg(Math.acos(dist));
		// The angle is in degrees; each degree becomes 60 × 1.1515 = 69.09 miles.
		dist = dist * 60 * 1.1515;

		return dist;
	}

	/** 
	 * 根据两点间经纬度坐标（double值），计算两点间距离，单位为米   
	 *   
	 * @param lat1   
	 * @param lng1   
	 * @param lat2   
	 * @param lng2   
	 * @return   
	 */
	public static double getDistance(double lat1, double lng1, double lat2,
			double lng2) {
		float[] results = new float[1];
		// Android fills results[0] with the distance in meters; the float is widened to double on
		// return.
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0];
	}
	
	/**
	 * 方法描述：角度转换为弧度
	 */

	static double deg2rad(double degree) {

		return degree / 180 * Math.PI;

	}

	/**
	 * 方法描述：弧度转换为角度
	 */

	static double rad2deg(double radian) {
		return radian * 180 / Math.PI;
	}

	// 千位符//

	/**
	 * 方法描述：格式化
	 * 
	 * @param n 保留小数点后几位
	 * 
	 * @param number 传入的要格式化的小数
	 * 
	 * @return 格式化后的string
	 */

	public static String getNumberStringFormat(int n, double number) {
		// Uses the default locale, with grouping and HALF_EVEN rounding; with an English locale, n
		// = 2 and 1234.567 give "1,234.57".
		NumberFormat nf = NumberFormat.getInstance();
		//最大保留n位小数
		nf.setMaximumFractionDigits(n);
		return nf.format(number);

	}
	
	@SuppressLint("SimpleDateFormat")
	public static String transferLongToDate(String dateFormat, Long millSec) {
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		// millSec is unboxed here, so a null Long throws NullPointerException.
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	/**
	 * The query period "yyyy-MM-dd~yyyy-MM-dd" for an item of the hsxt_qkey_date array: it ends
	 * today and starts 0, 7, 30, 183 or 365 days back, as CashAccountQueryActivity builds it.
	 */
	public static String getQkeyDatePeriod(int position) {
		long now = System.currentTimeMillis();
		// The days array is long, so days[position] * 24 * 3600 * 1000 is computed in long and
		// cannot overflow int; position 3 subtracts 15,811,200,000 ms. A position outside 0 to 4
		// throws ArrayIndexOutOfBoundsException.
		long[] days = { 0, 7, 30, 183, 365 };
		return transferLongToDate("yyyy-MM-dd", now - days[position] * 24 * 3600 * 1000) + "~" + transferLongToDate("yyyy-MM-dd", now);
	}

	/**
	 * Maps a Chinese company-type label to its one-letter code; getType below is the inverse.
	 * Unknown labels give "", and a null type throws.
	 */
	public static String getResType(String type) {
		String res_type = "";
		if (type.equals("服务公司")) {
			res_type = "S";
		} else if (type.equals("托管企业")) {
			res_type = "T";
		} else if (type.equals("成员企业")) {
			res_type = "B";
		}
		return res_type;
	}
	
	public static String getType(String type) {
		String res_type = "";
		if (type.equals("S")) {
			res_type = "服务公司";
		} else if (type.equals("T")) {
			res_type = "托管企业";
		} else if (type.equals("B")) {
			res_type = "成员企业";
		}
		return res_type;
	}
	
	/**
	 * Converts an application status code to its display text; an unknown code gives "".
	 */
	public static String getAppStatusText(String type) {
		String res_type = "";
		if (type.equals("STS")) {
			res_type = "待提交复核";
		} else if (type.equals("SA")) {
			res_type = "待服务公司复核";
		} else if (type.equals("SAR")) {
			res_type = "服务公司复核驳回";
		} else if (type.equals("PAR")) {
			res_type = "地区平台初审驳回";
		} else if (type.equals("PBR")) {
			res_type = "地区平台复核驳回";
		} else if (type.equals("WFP")) {
			res_type = "办理期中";
		} else if (type.equals("PYF")) {
			res_type = "付款失败";
		} else if (type.equals("TRG")) {
			res_type = "待开启系统";
		} else if (type.equals("RGS")) {
			res_type = "开启系统成功";
		} else if (type.equals("EXP")) {
			res_type = "失效";
		} else if (type.equals("WPA")) {
			res_type = "待地区平台审核";
		} else if (type.equals("PA")) {
			res_type = "待地区平台初审";
		} else if (type.equals("PB")) {
			res_type = "待地区平台复核";
		} else if (type.equals("PPR")) {
			res_type = "地区平台审核驳回";
		}
		return res_type;
	}
	
	public static String formatPrice(float amount) {
		// Always two decimals: 3.5f gives "3.50". DecimalFormat rounds HALF_EVEN.
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(amount);
	}
	
	public static boolean isHsNo(String hsNo, String uType){
		boolean res;
		// Eleven digits, indexed 0 to 10. Digits 0 to 1 must not be "00" and digits 2 to 4 must
		// not be "000". Each type then tests digits 5 to 6 and digits 7 to 10. Example:
		// "01001000000" passes for S, since digits 5 to 10 are all zero. "01001010000" passes for
		// T, since digits 5 to 6 are "01" and digits 7 to 10 are "0000".
		if (StringUtils.isEmpty(hsNo) || !hsNo.matches("[0-9]{11}")) {
			res = false;
        } else if ((hsNo.substring(0, 2).equals("00")) || (hsNo.substring(2, 5).equals("000"))){
        	res = false;
        }else if ("S".equals(uType)) {
			res = hsNo.substring(5).equals("000000") ? true : false;
        } else if("T".equals(uType)){
        	res = (!hsNo.substring(5,7).equals("00") && (hsNo.substring(7).equals("0000")) ) ? true : false;
        }else if("B".equals(uType)){
        	res = (hsNo.substring(5,7).equals("00") && !(hsNo.substring(7).equals("0000"))) ? true : false; 
        } else if("C".equals(uType)){
        	// C needs both parts nonzero: digits 5 to 6 not "00" and digits 7 to 10 not "0000".
        	res = (hsNo.substring(5,7).equals("00") || (hsNo.substring(7).equals("0000"))) ? false : true; 
        }else{
        	res = false;
        }
		return res;
	}
	
	public static boolean isTelNumber(String telNo){
		// Total length 7 to 20: a leading + or digit, 5 to 18 digits or hyphens, and a final
		// digit.
		if (StringUtils.isEmpty(telNo) || !telNo.matches("[+0-9][0-9-]{5,18}[0-9]")) {
            return false;
        }
        return true;
	}
	
	public static boolean isDocumentNumber(String dnNo){
		Pattern p = Pattern.compile("[a-zA-Z0-9][a-zA-Z0-9/-]{5,16}[a-zA-Z0-9]|[a-zA-Z0-9][0-9/][0-9]{5,14}[/][a-zA-Z0-9]|[a-zA-Z0-9][0-9/][0-9]{4,13}[（(][a-zA-Z0-9][)）]|[[a-zA-Z1-9][0-9/][0-9]+[a-zA-Z0-9]|[a-zA-Z1-9][0-9/][0-9]+[/][a-zA-Z0-9]|[a-zA-Z1-9][0-9/][0-9]+[(（][a-zA-Z0-9][)）]]{7,20}");
		Matcher m = p.matcher(dnNo);
		// The whole string must match one of the alternatives; a string made only of letters is
		// still rejected even when it matches.
		if (!m.matches() || dnNo.matches("[a-zA-Z]+")) { 
			return false;
		}
		return true;
	}

	public static boolean isDocumentNumber(String dnNo, String type){
		String pipei = "";
	    // For any type other than these two, pipei stays "", so only an empty dnNo matches.
	    if("身份证".equals(type)){
	    	 pipei = "[[a-zA-Z1-9][0-9/][0-9]+[a-zA-Z0-9]|[a-zA-Z1-9][0-9/][0-9]+[/][a-zA-Z0-9]|[a-zA-Z1-9][0-9/][0-9]+[(（][a-zA-Z0-9][)）]]{9,18}";
	    }else if("护照".equals(type)){
	    	// A letter followed by exactly eight letters or digits, nine characters in all.
	    	pipei = "[a-zA-Z][a-zA-Z0-9]{8}";
	    }
		Pattern p = Pattern.compile(pipei);
		Matcher m = p.matcher(dnNo);
		if (!m.matches()) { 
			return false;
		}
		return true;
	}
	
	/**
	 * 用于验证密码可输入的特殊字符
	 * 
	 * @param str
	 * @return
	 */
	public static boolean checkSpecialChar(String str) {
		String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]\"";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// find succeeds on the first match anywhere in str, so one occurrence is enough to return
		// true.
		return m.find();
	}
	
	public static boolean checkSpecialChar2(String str) {
		// Same kind of check as checkSpecialChar, but '.' is not in the class and the pattern has
		// no trailing double-quote element.
		String regEx = "[`~!@#$%^&*()+=|{}':;',//[//]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	public static boolean isPostCode(String pCode){
		// matches() needs the whole string: six digits, the first nonzero.
		Pattern p = Pattern.compile("[1-9][0-9]{5}"); 
		Matcher m = p.matcher(pCode);
		return m.matches();
	}
	
	public static boolean isChinessOrEnglishWord(String str){
		// 2 to 20 characters; the first and last must be Latin letters or CJK ideographs in U+4E00
		// to U+9FA5, and the middle may also hold '.', '·', '．' or whitespace.
		if(StringUtils.isEmpty(str) || !str.matches("[a-zA-Z\u4e00-\u9fa5][a-zA-Z\u4e00-\u9fa5.·．\\s]{0,18}[a-zA-Z\u4e00-\u9fa5]")) {
			return false;
		}
		return true;
	}
	
	/***
	 * 方法描述为是否包含ABCabc
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isContainsABC(String str) {
		Pattern p = Pattern.compile("[a-zA-Z]");
		Matcher m = p.matcher(str);
		return m.find();
	}
	
	/***
	 * 方法描述为是否包含汉字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isContainsChiness(String str) {
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		return m.find();
	}
	
	/**
	 * setBackground exists only from API 16; older devices fall back to the deprecated
	 * setBackgroundDrawable.
	 */
	@TargetApi(16)
	public static void setImgBackground(ImageView iv, Drawable d){
		int currentapiVersion = android.os.Build.VERSION.SDK_INT; 
		if (currentapiVersion >= 16){
			iv.setBackground(d);
		} else{
			iv.setBackgroundDrawable(d);
		}
	}

	/**
	 * 比较两个版本号，如 1.10 大于 1.9；各段按数字比较，含非数字段时按字符串比较
	 */
	public static int compareVersion(String a, String b) {
		try {
			String[] pa = a.trim().split("\\.");
			String[] pb = b.trim().split("\\.");
			// Missing segments count as 0, so "2" and "2.0" compare equal; the first differing
			// segment decides the result.
			for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
				int x = i < pa.length ? Integer.parseInt(pa[i].trim()) : 0;
				int y = i < pb.length ? Integer.parseInt(pb[i].trim()) : 0;
				if (x != y) {
					return x < y ? -1 : 1;
				}
			}
			return 0;
		} catch (NumberFormatException e) {
			// On any non-numeric segment the whole strings are compared lexically, and the result
			// may be any int sign, not only -1 or 1.
			return a.compareTo(b);
		}
	}
	
}
