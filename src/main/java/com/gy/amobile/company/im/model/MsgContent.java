/*
 * Plain data holder with no logic, exposed only through getters and setters. Every field is a
 * String, codes included, so a check against a value such as "10" must use string equality rather
 * than a number. Sender, receiver, shop, resource number and local image path travel alongside the
 * content and codes.
 */
package com.gy.amobile.company.im.model;

import java.io.Serializable;

/**
 * 消息体：XMPP 消息 body 中的 JSON（msg_content、msg_code、msg_type、sub_msg_code …）
 * 以及本地消息表中对应的列
 */
public class MsgContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * For a picture message this holds the address, while img_path holds the local file path.
	 */
	private String msgContent; // 消息内容（文字，或图片地址）
	/**
	 * A string code, so "00" and "0" count as different values.
	 */
	private String msg_code; // 00 文字，10 图片，101/103 系统文字，202 订单，203 平台，500 好友
	private String msg_type; // 1 系统消息，2 个人聊天
	private String msg_icon; // 发送方头像
	/**
	 * The body's own ID, separate from IMMessage.msgId, which is the local row ID.
	 */
	private String msg_id;
	private String from;
	private String to;
	private String msg_subject; // 标题
	/**
	 * Stored in the sub_msg_code column of both local tables alongside msg_code.
	 */
	private String sub_msg_code;
	private String msg_vshopId;
	private String msg_note; // 发送方昵称或企业名称
	private String res_no; // 企业资源号（商品咨询）
	/**
	 * Matches the img_path column of im_msg_his.
	 */
	private String img_path; // 本地图片路径

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getMsg_code() {
		return msg_code;
	}

	public void setMsg_code(String msg_code) {
		this.msg_code = msg_code;
	}

	public String getMsg_type() {
		return msg_type;
	}

	public void setMsg_type(String msg_type) {
		this.msg_type = msg_type;
	}

	public String getMsg_icon() {
		return msg_icon;
	}

	public void setMsg_icon(String msg_icon) {
		this.msg_icon = msg_icon;
	}

	public String getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(String msg_id) {
		this.msg_id = msg_id;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMsg_subject() {
		return msg_subject;
	}

	public void setMsg_subject(String msg_subject) {
		this.msg_subject = msg_subject;
	}

	public String getSub_msg_code() {
		return sub_msg_code;
	}

	public void setSub_msg_code(String sub_msg_code) {
		this.sub_msg_code = sub_msg_code;
	}

	public String getMsg_vshopId() {
		return msg_vshopId;
	}

	public void setMsg_vshopId(String msg_vshopId) {
		this.msg_vshopId = msg_vshopId;
	}

	public String getMsg_note() {
		return msg_note;
	}

	public void setMsg_note(String msg_note) {
		this.msg_note = msg_note;
	}

	public String getRes_no() {
		return res_no;
	}

	public void setRes_no(String res_no) {
		this.res_no = res_no;
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
}
