package com.gy.amobile.company.im.util;

/**
 * 字符串工具（空判断、JID 与用户名转换）
 */
public class StringUtil {

	/**
	 * 为 null 或去掉首尾空白后为空串
	 */
	public static boolean empty(Object o) {
		return o == null || "".equals(o.toString().trim());
	}

	public static boolean notEmpty(Object o) {
		return !empty(o);
	}

	/**
	 * null 转成空串，其他转成字符串
	 */
	public static String doEmpty(Object o) {
		return o == null ? "" : o.toString();
	}

	/**
	 * 用户名或完整 JID（可带 /resource）转成不带资源的 JID，如 "m_e_1@host/mobile_im" -> "m_e_1@host"；
	 * 只有用户名时补上服务名，如 "m_e_1" -> "m_e_1@" + 服务名
	 */
	public static String getJidByName(String userName) {
		if (empty(userName)) {
			return null;
		}
		if (userName.contains("@")) {
			int slash = userName.indexOf("/");
			return slash < 0 ? userName : userName.substring(0, slash);
		}
		return userName + "@" + CommonUtil.getLoginConfig().getXmppServiceName();
	}

	/**
	 * JID 中的用户名部分，如 "m_e_1@host" -> "m_e_1"
	 */
	public static String getUserNameByJid(String jid) {
		if (empty(jid)) {
			return null;
		}
		return jid.contains("@") ? jid.substring(0, jid.indexOf("@")) : jid;
	}
}
