/*
 * Serializable record of one product review, covering reviewer, text, product spec, model and
 * picture path, held only through plain getters and setters.
 */
package com.gy.amobile.company.im.model;

import java.io.Serializable;

/**
 * 商品评价（/service/getEvaluationInfo 返回的一条）
 */
public class EvaluateDetailBean implements Serializable {

	/**
	 * Pinned so that a serialized review stays readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String name; // 评价人
	private String content; // 评价内容
	private String gName; // 商品规格
	private String gType; // 商品型号
	private String pic; // 图片（tfs 路径）

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getGName() {
		return gName;
	}

	public void setGName(String gName) {
		this.gName = gName;
	}

	public String getGType() {
		return gType;
	}

	public void setGType(String gType) {
		this.gType = gType;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}
}
