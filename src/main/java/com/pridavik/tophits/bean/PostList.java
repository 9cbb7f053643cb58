/*
 * The result of parsing one listing: the response it came from, the posts kept, the paging cursors
 * and a count. The list is created empty and has no setter, so callers add to the one getList
 * returns. count can differ from its size when posts are dropped.
 */
package com.pridavik.tophits.bean;

import com.pridavik.tophits.http.HttpResponseEntity;

import java.util.ArrayList;

public class PostList {

	private HttpResponseEntity entity;
	private ArrayList<PostBean> list = new ArrayList<>();
	private String before;
	private String after;
	private int count;

	public HttpResponseEntity getEntity() {
		return entity;
	}

	public void setEntity(HttpResponseEntity entity) {
		this.entity = entity;
	}

	public ArrayList<PostBean> getList() {
		return list;
	}

	public String getBefore() {
		return before;
	}

	public void setBefore(String before) {
		this.before = before;
	}

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
