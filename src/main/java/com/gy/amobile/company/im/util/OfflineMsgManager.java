package com.gy.amobile.company.im.util;

/**
 * 离线消息管理
 */
public class OfflineMsgManager {
}
