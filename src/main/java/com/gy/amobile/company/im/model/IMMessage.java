/*
 * Holds one chat message, with its text, direction, time, delivery status, parsed body and media
 * details, and orders messages by their time string. compareTo compares the times as plain strings
 * and treats null as empty. That puts untimed messages first and matches real time order only
 * while every time uses the same zero-padded layout.
 */
package com.gy.amobile.company.im.model;

import java.io.Serializable;

/**
 * 一条聊天消息（本地消息表 im_msg_his 的一行）。按时间排序，早的在前。
 */
public class IMMessage implements Serializable, Comparable<IMMessage> {

	private static final long serialVersionUID = 1L;

	/**
	 * Public, so it can be set directly as well as through setMsgId.
	 */
	public String msgId; // 消息表中的行 ID
	/**
	 * A CharSequence rather than a String, with no accessor in this class.
	 */
	public CharSequence talkerId; // 对方 JID

	private String content;
	private String fromSubJid; // 对方 JID（收到的消息为发送方，自己发的消息为接收方）
	private int msgType; // 0 收到的消息，1 自己发的消息
	/**
	 * The fixed-width layout makes string order equal time order. For example, "09:05:00.000"
	 * sorts before "10:00:00.000" on the same day.
	 */
	private String time; // yyyy-MM-dd HH:mm:ss.SSS
	private int status; // 0 正常，1 离线或上传中，2 下载，3 待上传，4 上传成功，5 失败
	private MsgContent msgContent;
	private int displayType; // 8 语音，9 图片
	private int msgLoadState;
	private String savePath;
	private int playTime; // 语音时长（秒）
	private int created;
	/**
	 * These four fields have setters but no getters in this class.
	 */
	private String msgAttachContent;
	private String targetId;
	private int type;
	private String url;

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFromSubJid() {
		return fromSubJid;
	}

	public void setFromSubJid(String fromSubJid) {
		this.fromSubJid = fromSubJid;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public MsgContent getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(MsgContent msgContent) {
		this.msgContent = msgContent;
	}

	public int getDisplayType() {
		return displayType;
	}

	public void setDisplayType(int displayType) {
		this.displayType = displayType;
	}

	public int getMsgLoadState() {
		return msgLoadState;
	}

	public void setMsgLoadState(int msgLoadState) {
		this.msgLoadState = msgLoadState;
	}

	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	/**
	 * playTime and created have getters but no setters in this class, so objects built through
	 * these accessors report 0.
	 */
	public int getPlayTime() {
		return playTime;
	}

	public int getCreated() {
		return created;
	}

	public void setMsgAttachContent(String msgAttachContent) {
		this.msgAttachContent = msgAttachContent;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 按消息时间（yyyy-MM-dd HH:mm:ss.SSS，字符串顺序即时间顺序）比较
	 */
	@Override
	public int compareTo(IMMessage another) {
		// A null time becomes the empty string, which sorts before any real time.
		String t1 = time == null ? "" : time;
		String t2 = another.getTime() == null ? "" : another.getTime();
		// Negative when this message is earlier, so sorting puts the oldest first.
		return t1.compareTo(t2);
	}
}
