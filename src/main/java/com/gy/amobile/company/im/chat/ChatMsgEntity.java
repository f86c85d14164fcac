package com.gy.amobile.company.im.chat;

/**
 * 聊天消息实体（会话列表页预留的数据类型）
 */
public class ChatMsgEntity {
}
