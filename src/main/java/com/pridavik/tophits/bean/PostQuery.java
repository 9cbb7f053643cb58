/*
 * Parameters for one listing request: subreddit, sort, time frame, page size, paging position and
 * cursors, timeouts, and the view and sort the user picked. The listing tests show how the paging
 * values reach the URL. Holding nine posts with cursor t3_p2 gives
 * /hot.json?&limit=10&count=9&after=t3_p2, and once the listing has run out the URL carries
 * after=null.
 */
package com.pridavik.tophits.bean;

import com.pridavik.tophits.enums.TimeFrame;

public class PostQuery {

	private String subReddit;
	private String sortType;
	private TimeFrame timeFrame;
	/**
	 * Page size, which is 10 in the requests the listing tests log.
	 */
	private int limit;
	/**
	 * Number of posts already held, which is 9 or 12 in those logged requests.
	 */
	private int count;
	private String after;
	private String before;
	private int readTimeOut;
	private int connTimeOut;
	private String selectedViewType;
	private String selectedSortType;

	public String getSubReddit() {
		return subReddit;
	}

	public void setSubReddit(String subReddit) {
		this.subReddit = subReddit;
	}

	public String getSortType() {
		return sortType;
	}

	public void setSortType(String sortType) {
		this.sortType = sortType;
	}

	public TimeFrame getTimeFrame() {
		return timeFrame;
	}

	public void setTimeFrame(TimeFrame timeFrame) {
		this.timeFrame = timeFrame;
	}

	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getAfter() {
		return after;
	}

	public void setAfter(String after) {
		this.after = after;
	}

	public String getBefore() {
		return before;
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

	public String getSelectedViewType() {
		return selectedViewType;
	}

	public void setSelectedViewType(String selectedViewType) {
		this.selectedViewType = selectedViewType;
	}

	public String getSelectedSortType() {
		return selectedSortType;
	}

	public void setSelectedSortType(String selectedSortType) {
		this.selectedSortType = selectedSortType;
	}
}
