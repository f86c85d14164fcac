package com.gy.amobile.company;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * fastjson 解析工具：把接口返回的 JSON 转成实体或实体列表
 */
public class FastJsonUtils {

	/**
	 * JSON 对象 -> 实体
	 */
	public static <T> T getSingleBean(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}

	/**
	 * JSON 数组 -> 实体列表
	 */
	public static <T> List<T> getBeanList(String json, Class<T> clazz) {
		return JSON.parseArray(json, clazz);
	}

	/**
	 * JSON 数组 -> 字符串列表
	 */
	public static List<String> getStringList(String json) {
		return JSON.parseArray(json, String.class);
	}
}
