package com.gy.mobile.gyaf;

/**
 * 框架常量
 */
public class HSConfig {

	/** 升级方式：强制升级（没有“稍后更新”） */
	public static final int UPDATE_TYPE_FORCE = 1;
	/** 升级方式：增量差分包 */
	public static final int UPDATE_TYPE_PACH = 2;

	/** 错误信息广播 */
	public static final String RECEIVER_ERROR = "com.gy.mobile.gyaf.RECEIVER_ERROR";
	/** 无网络提醒广播 */
	public static final String RECEIVER_NOT_NET_WARN = "com.gy.mobile.gyaf.RECEIVER_NOT_NET_WARN";
}
