package com.gy.amobile.company.hsxt.model;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;

/**
 * 接口参数 "params" 的拼装：依次 put 键值对，toString() 得到这些键值对（按 put 的顺序）组成的 JSON 对象
 */
public class InputParamsUtil {

	private JSONObject params = new JSONObject(new LinkedHashMap<String, Object>());

	public void put(String key, String value) {
		params.put(key, value);
	}

	@Override
	public String toString() {
		return params.toJSONString();
	}
}
