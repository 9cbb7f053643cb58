/*
 * One parsed comment: author, body with the site's escapes undone, HTML body and score. There are
 * no setters, so all of it is fixed by the constructor.
 */
package com.pridavik.tophits.bean;

public class CommentBean {

	private String userId;
	private String body;
	private String bodyHtml;
	private int score;

	public CommentBean(String userId, String body, String bodyHtml, int score) {
		this.userId = userId;
		this.body = body;
		this.bodyHtml = bodyHtml;
		this.score = score;
	}

	public String getUserId() {
		return userId;
	}

	public String getBody() {
		return body;
	}

	public int getScore() {
		return score;
	}
}
