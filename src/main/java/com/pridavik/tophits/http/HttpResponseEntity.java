/*
 * A mutable holder whose fields keep their defaults, 0, false or null, until set.
 * ResponseProcessor.processJson reads the body. If the body isn't JSON, it sets success to false
 * and fills the message, as the processor tests show.
 */
package com.pridavik.tophits.http;

/**
 * The outcome of one GET: status, message and body, plus the view and sort it was asked for.
 */
public class HttpResponseEntity {

	private int code;
	private String message;
	private boolean success;
	private String body;
	private String viewType;
	private String sortType;

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getViewType() {
		return viewType;
	}

	public void setViewType(String viewType) {
		this.viewType = viewType;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}
}
