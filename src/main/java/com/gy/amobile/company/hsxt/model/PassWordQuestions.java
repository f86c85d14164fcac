/*
 * Pairs a security question's id with its text as a simple settable bean.
 */
package com.gy.amobile.company.hsxt.model;

/**
 * 密码保护问题
 */
public class PassWordQuestions {
	private String id;
	private String question;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setQuestion(String question) {
		this.question = question;
	}
}
