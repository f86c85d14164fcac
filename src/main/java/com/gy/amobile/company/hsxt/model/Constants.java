/*
 * Gathers the fixed codes and keys the company module shares: order payment kinds as ints,
 * transaction and query type codes as short digit strings, map keys for paging requests and
 * results, terminal access names, POS status codes and default filler values for web transactions.
 * The class holds no state and no methods, and every member is a public static final constant.
 * Because each one is a compile-time constant, the compiler copies its value into the classes that
 * use it, so a changed value takes effect there only after those classes are recompiled.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * <dl>
 * <dd>Description:通用包常量类</dd>
 * </dl>
 * 
 */
public class Constants {

	/**
	 * These two order kinds are ints, unlike the string codes that follow, so they compare with ==
	 * while the string codes should be compared with equals(), since a code read from a message is
	 * a different String object than the literal.
	 */
	public static final int HSORDER_TYPE_CASH_PAY = 1;// 纯现金消费
	public static final int HSORDER_TYPE_HSB_PAY = 2;// 汇生币消费
	public static final String ASSURE_SEARCH_TYPE = "51";// 担保交易查询

	public static final String CASH_SEARCH_TYPE = "52";// 现金交易查询

	public static final String SALE_SEARCH_TYPE = "53";// 单品销售交易查询

	public static final String CARDNAME_SEARCH_TYPE = "55";// 持卡人交易查询

	public static final String HSORDERS_SEARCH_TYPE = "56";// 汇生币订单支付查询

	/**
	 * The query codes run 51, 52, 53, 55, 56, 57; no constant here holds "54".
	 */
	public static final String HSORDER_SEARCH_TYPE = "57";// 汇生币交易查询

	// *******************标准接口类型****************************//

	// 消费交易
	public static final String HSB_PAY_TYPE = "11";
	/*******************************************************
	 * 消费撤销
	 ********************************************************/
	public static final String HSB_PAY_CANCEL_TYPE = "12";

	/*******************************************************
	 * 消费退货
	 ********************************************************/
	public static final String HSB_PAY_RETURN_TYPE = "13";

	/*******************************************************
	 * 消费交易冲正
	 ********************************************************/
	public static final String HSB_PAY_REVERSE_TYPE = "19";

	/*******************************************************
	 * 消费退货冲正
	 ********************************************************/
	public static final String HSB_PAY_RETURN_REVERSE_TYPE = "17";

	/*******************************************************
	 * 消费撤销冲正
	 ********************************************************/

	public static final String HSB_PAY_CANCEL_REVERSE_TYPE = "18";

	/*******************************************************
	 * P端消费：生成订单
	 ********************************************************/
	public static final String HSORDER_PAY_TYPE = "30";

	/*******************************************************
	 * P端消费：现金交易
	 ********************************************************/
	public static final String HSORDER_CASH_PAY_TYPE = "31";
	/*******************************************************
	 * P端消费：汇生币交易
	 ********************************************************/
	public static final String HSORDER_HSB_PAY_TYPE = "32";

	/*******************************************************
	 * P端消费：交易冲正
	 ********************************************************/
	public static final String HSORDER_CASH_PAY_REVERSE_TYPE = "39";
	/**
	 * Holds "39", the same value as HSORDER_CASH_PAY_REVERSE_TYPE above, so a received code cannot
	 * tell the two apart and a switch cannot list both as case labels.
	 */
	public static final String HSORDER_HSB_PAY_REVERSE_TYPE = "39";

	/*******************************************************
	 * C端充值
	 ********************************************************/
	public static final String HSB_C_RECHARGE_TYPE = "41";

	/*******************************************************
	 * B端充值
	 ********************************************************/
	public static final String HSB_B_RECHARGE_TYPE = "42";
	/*******************************************************
	 * C端充值冲正
	 ********************************************************/
	public static final String HSB_C_RECHARGE_REVERSE_TYPE = "49";

	/*******************************************************
	 * B端充值冲正
	 ********************************************************/
	public static final String HSB_B_RECHARGE_REVERSE_TYPE = "48";

	/*******************************************************
	 * 交易查询
	 ********************************************************/
	public static final String HSB_PAY_TYPE1 = "10";

	// 分页查询
	public static final String PAGER_SEARCH_CARDNO = "cardNo";
	/**
	 * The paging keys are case-sensitive strings, so a value stored under "startdate" is not found
	 * with PAGER_SEARCH_STARTDATE.
	 */
	public static final String PAGER_SEARCH_STARTDATE = "startDate";
	public static final String PAGER_SEARCH_ENDDATE = "endDate";
	public static final String PAGER_SEARCH_POSNO = "posNo";
	public static final String PAGER_SEARCH_CHANNELTYPE = "channelType";
	/**
	 * The value stored under this key is matched against ISBAND_SHOP "1" or ISNOTBAND_SHOP "0"
	 * below, both strings rather than booleans, so any other value matches neither.
	 */
	public static final String PAGER_SEARCH_ISBANDSHOP = "isBandShop";
	public static final String PAGER_SEARCH_SHOPNAME = "shopName";

	// POI卡校验
	public static final String POI_CARD_CHK_TYPE = "0";
	// POI当日明细
	public static final String POI_DAY_SEARCH_TYPE = "0";
	// POI运营流水查询
	public static final String POI_RUN_ACC_SEARCH_TYPE = "0";

	/**
	 * startNum and endNum are only key names for a record range; the numbers themselves travel as
	 * the values stored under them.
	 */
	public static final String SEARCH_STARTNUM = "startNum";
	public static final String SEARCH_ENDNUM = "endNum";

	public static final String SEARCH_ENTNO = "entNo";
	public static final String ISBAND_SHOP = "1";
	public static final String ISNOTBAND_SHOP = "0";

	// POI交易类型
	public static final String POI_TYPE = "01";
	/**
	 * POI codes are two characters with a leading zero, so "1" does not equal POI_TYPE "01".
	 */
	public static final String POI_CANCEL_TYPE = "02";
	public static final String POI_CANCEL_REVERSE_TYPE = "09";
	/**
	 * Same "09" as POI_CANCEL_REVERSE_TYPE, so these two reversal kinds share one code and cannot
	 * be told apart by value.
	 */
	public static final String POI_REVERSE_TYPE = "09";

	// POS签到标识
	public static final String SIGNIN_TYPE = "0";

	// POS签退
	public static final String SIGNOFF_TYPE = "0";

	// POS同步参数
	public static final String SYNC_PARAM_TYPE = "0";
	// POS上传参数
	public static final String UPLOAD_PARAM_TYPE = "0";

	// POS 同步批次流水号和交易上传
	public static final String BAT_STL_TYPE = "0";
	// 批流水上传
	public static final String BAT_UPLOAD_TYPE = "0";

	// 终端接入类型
	public static final String ACCEPT_TYPE_POS = "POS";
	/**
	 * Access names are upper case and String.equals is case-sensitive, so "Pos" or "ios" matches
	 * none of them.
	 */
	public static final String ACCEPT_TYPE_PSS = "PSS";
	public static final String ACCEPT_TYPE_SHOP = "SHOP";
	public static final String ACCEPT_TYPE_WEB = "WEB";
	public static final String ACCEPT_TYPE_IOS = "IOS";
	public static final String ACCEPT_TYPE_ANDROID = "ANDROID";
	public static final String ACCEPT_TYPE_PAD = "PAD";
	// POS状态
	public static final String POS_STOP_STATUS = "0";
	/**
	 * Status codes run from "0" to "3"; a value outside that range matches no constant here.
	 */
	public static final String POS_NOMAL_STATUS = "1";
	public static final String POS_DAMAGE_STATUS = "2";
	public static final String POS_REPAIR_STATUS = "3";

	// PAGER RESULT
	public static final String PAGER_RESULT_DATA = "data";
	/**
	 * Paging results carry two separate counts, iTotalRecords and iTotalDisplayRecords, beside the
	 * record list stored under "data".
	 */
	public static final String PAGER_RESULT_IRECORDS = "iTotalRecords";
	public static final String PAGER_RESULT_IDRECORDS = "iTotalDisplayRecords";

	/**
	 * Web defaults are zero-filled digit strings of fixed width: four characters for the POS and
	 * operator numbers, six for the run code and the batch number.
	 */
	public static final String DEFAULT_WEB_POSNO = "0000";
	public static final String DEFAULT_WEB_OPERNO = "0000";
	public static final String DEFAULT_WEB_POSRUNCODE = "000000";
	public static final String DEFAULT_WEB_BATCHNO = "000000";

}
