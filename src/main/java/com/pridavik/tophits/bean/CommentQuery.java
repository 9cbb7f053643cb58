/*
 * Parameters for fetching one post's comments: the post's permalink, how many comments to ask for,
 * and read and connect timeouts. Every field keeps its default, null or 0, until it is set.
 */
package com.pridavik.tophits.bean;

public class CommentQuery {

	private String permalink;
	private int commentsLimit;
	private int readTimeOut;
	private int connTimeOut;

	public String getPermalink() {
		return permalink;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}

	public int getCommentsLimit() {
		return commentsLimit;
	}

	public void setCommentsLimit(int commentsLimit) {
		this.commentsLimit = commentsLimit;
	}

	public int getReadTimeOut() {
		return readTimeOut;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public int getConnTimeOut() {
		return connTimeOut;
	}

	public void setConnTimeOut(int connTimeOut) {
		this.connTimeOut = connTimeOut;
	}
}
