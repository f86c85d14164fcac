/*
 * Holds one Date with only a getter, so in the shown code time stays null.
 */
package com.gy.amobile.company.im.model;

import java.util.Date;

/**
 * 聊天列表中的时间标题行
 */
public class TimeTileMessage {

	private Date time;

	public Date getTime() {
		return time;
	}
}
