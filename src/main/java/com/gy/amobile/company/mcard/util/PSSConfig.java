/*
 * Shared constants for the card-swipe and point features: preference file and key names, int
 * message codes posted to Handlers, two-digit transaction type codes and server response strings.
 * reverseNum is the only non-final field.
 */
package com.gy.amobile.company.mcard.util;

/**
 * 积分消费请求常量值定义
 */
public class PSSConfig {
	/**
	 * Preference key, unlike POS_ID, which CSwiperUtils uses together with KSN_FILE_NAME to store
	 * the 14-character POS id.
	 */
	public final static String SER_NUM = "pos_number";
	
	public static final String MCR = "MCR";//Mcard
	
	/**Mcard设备认证码**/
	public static final String  POS_ID  = "pos_id";
	/**文件名**/
	public static final String  KSN_FILE_NAME  = "ksn_file";
	/**Mcard ksn**/
	public static final String  KSN  = "ksn";
	
	/**选择设备的标志**/
	public static final String CONNECT_FLAG = "connect";
	

	
	/**选择刷卡类型标志**/
	public static final String CHOOSE_TYPE = "posType";
	
	public static final String MINI_NUMBER = "000000";
	
	public static final String MAX_NUMBER = "999999";
	
	/**设备类型**/
	public static final String  POS_TYPE  = "pos_type";
	/**单笔交易流水号**/
	public static final String  POS_RUN_CODE  = "posRunCode";
	/**批次号**/
	public static final String  BATCH_NO  = "batchNo";
	/**返回码**/
	public static final String  RESP_CODE="SUCCESS";
	/**访问成功**/
	public static final String  RESULT_CODE="SVC0000";
	/**批次号**/
	public static final String  BATCHNO  = "batchNo";
	/**蓝牙名称**/
	public static final String  BLUETOOTH_NAME= "bluetooth";
	/**蓝牙地址**/
	public static final String  BLUETOOTH_ADDRESS = "address";
	/**订单查询是否成功**/
	public static final String  ORDER_SUCCESS = "2";
	/**订单是否已经被结算**/
	public static final String  ORDER_STATUS = "N";
	
	/**
	 * FILENAME has the same value as BLUETOOTH_NAME, and ORDER_ISSETTLE the same as ORDER_STATUS,
	 * so either name of each pair reads or compares the same value.
	 */
	public static final String FILENAME = "bluetooth";
	public static final String ORDER_ISSETTLE = "N";
	/**交易类型**/
	public static final String BY_OTHER_BUY_HSB = "41";
	public static final String HS_ORDER_PAY_CASH = "31";
	public static final String HS_ORDER_PAY_HSB = "32";
	public static final String CHECK_ORDER_STATUS = "CHECK_ORDER_STATUS";//订单支付状态查询
	//累计
		public static final int CUM = 1;
		
	public static final String CONSUME_POINT = "01";
	public static final String POINT_CANCEL = "02";
	/**
	 * A mutable static int, so every class sees and can change the same value.
	 */
	public static int reverseNum = 0;
	
	//积分累计
	public static final int POINT = 0;
	
	public static final long TOTAL_COUNT = 200;
	
	public static final String NOT_LOGIN = "API1000";
	
	/**
	 * GET_PWD and SET_PWD are int message codes, not string keys.
	 */
	public static final int GET_PWD = 10012;//密码
	
	public static final int SET_PWD = 10011;//密码

	/**
	 * Type codes are compared as strings, so the leading digits and the two-character width
	 * matter.
	 */
	public static final String HSB_PAY = "10";//互生币充值
	public static final String HSB_CANCEL = "12";//cancel充值
	public static final String HSB_RETURN = "13";//return充值
	
	/**
	 * GET_POSID is sent by CSwiperUtils twice when the KSN arrives, once without obj and once with
	 * the id. TIME_OUT is sent without obj when a swipe times out.
	 */
	public static final int GET_POSID = 10020;
	public static final int TIME_OUT = 10030;
	
	/**
	 * Response codes, compared as exact strings like NOT_LOGIN.
	 */
	public static final String REPEAT_CANCLE = "REPEAT_CANCLE";//冲正单笔订单信息查询
	public static final String NO_FOUND_HSEC_ORDER = "NO_FOUND_HSEC_ORDER";
	
}
