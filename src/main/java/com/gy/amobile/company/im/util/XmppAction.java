/*
 * Holds the intent extra key and its three values that select login, logout or restart when
 * launching XmppService.
 */
package com.gy.amobile.company.im.util;

/**
 * Intent Action EXTRA when launching XmppService
 * 
 * 
 */
public interface XmppAction {

    /**
     * Extra key whose value is one of the three action strings below.
     */
    final static public String INTENT_EXTRA_XMPP_SERVICE_ACTION = "action_xmpp";
    /** 登陆 */
    final static public String INTENT_EXTRA_XMPP_SERVICE_ACTION_LOGIN = "action_xmpp_login";
    /** 注销 */
    final static public String INTENT_EXTRA_XMPP_SERVICE_ACTION_LOGOUT = "action_xmpp_logout";
    /** 重新启动 */
    final static public String INTENT_EXTRA_XMPP_SERVICE_ACTION_RESTART = "action_xmpp_restart";
}
