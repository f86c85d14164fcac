/*
 * Builds a MsgContent from a JSON object string by parsing it with fastjson and copying twelve
 * named string fields one by one into the bean's setters.
 */
package com.gy.amobile.company.im.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gy.amobile.company.im.model.MsgContent;

/**
 * json与bean之间的映射关系。其他解析json
 *
 */
public class JsonUtils {

	public static MsgContent parseToMsgContent(String jsonString) {
		MsgContent msgContent = new MsgContent();
		JSONObject jso = JSON.parseObject(jsonString);
		// The JSON key msg_content maps to setMsgContent, while the other keys map to setters that
		// keep the underscore in their names; any absent key leaves that field null.
		msgContent.setMsgContent(jso.getString("msg_content"));
		msgContent.setMsg_code(jso.getString("msg_code"));
		msgContent.setMsg_type(jso.getString("msg_type"));
		msgContent.setMsg_icon(jso.getString("msg_icon"));
		msgContent.setMsg_id(jso.getString("msg_id"));
		msgContent.setFrom(jso.getString("from"));
		msgContent.setTo(jso.getString("to"));
		msgContent.setMsg_subject(jso.getString("msg_subject"));
		msgContent.setSub_msg_code(jso.getString("sub_msg_code"));
		msgContent.setMsg_vshopId(jso.getString("msg_vshopId"));
		msgContent.setMsg_note(jso.getString("msg_note"));
		msgContent.setRes_no(jso.getString("res_no"));
		return msgContent;
	}
}
