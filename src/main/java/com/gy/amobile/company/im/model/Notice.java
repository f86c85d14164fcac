/*
 * Serializable summary of one conversation, holding the last content, sender, time, unread count
 * and parsed body, read and written only through getters and setters.
 */
package com.gy.amobile.company.im.model;

import java.io.Serializable;

/**
 * 通知：会话列表中的一行（最后一条消息、时间和未读条数），也随新消息广播一起发出
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String from;
	/**
	 * Second precision, unlike IMMessage times, which include milliseconds.
	 */
	private String noticeTime; // yyyy-MM-dd HH:mm:ss
	/**
	 * An Integer, so it is null until set, and unboxing a null value to int throws.
	 */
	private Integer noticeSum; // 未读条数
	/**
	 * The same body type IMMessage carries, so a notice can expose the sender details of its last
	 * message.
	 */
	private MsgContent msgContent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getNoticeTime() {
		return noticeTime;
	}

	public void setNoticeTime(String noticeTime) {
		this.noticeTime = noticeTime;
	}

	public Integer getNoticeSum() {
		return noticeSum;
	}

	public void setNoticeSum(Integer noticeSum) {
		this.noticeSum = noticeSum;
	}

	public MsgContent getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(MsgContent msgContent) {
		this.msgContent = msgContent;
	}
}
