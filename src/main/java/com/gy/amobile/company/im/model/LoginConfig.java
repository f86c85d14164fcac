/*
 * Immutable group of host, port and service name for an XMPP connection, fixed at construction and
 * exposed only through getters.
 */
package com.gy.amobile.company.im.model;

/**
 * XMPP 服务器的连接配置
 */
public class LoginConfig {

	private String xmppHost; // 服务器地址
	private int xmppPort; // 服务器端口
	private String xmppServiceName; // 服务名（JID 的域名部分）

	/**
	 * No checks are made; a null host or an out-of-range port is stored as given.
	 */
	public LoginConfig(String xmppHost, int xmppPort, String xmppServiceName) {
		this.xmppHost = xmppHost;
		this.xmppPort = xmppPort;
		this.xmppServiceName = xmppServiceName;
	}

	public String getXmppHost() {
		return xmppHost;
	}

	public int getXmppPort() {
		return xmppPort;
	}

	public String getXmppServiceName() {
		return xmppServiceName;
	}
}
