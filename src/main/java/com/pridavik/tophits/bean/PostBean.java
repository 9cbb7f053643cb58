/*
 * One post from a listing, filled by setters during parsing. What data holds depends on type: a
 * TEXT post keeps its unescaped body, or its title when the body is empty; an IMAGE post keeps its
 * image URL; a URL post keeps the page or embed URL, with an imgur .gif turned into .gifv.
 * thumbnail stays null unless a valid http or https URL was found.
 */
package com.pridavik.tophits.bean;

import com.pridavik.tophits.enums.PostType;
import com.pridavik.tophits.fragment.PostBeanFragment;

public class PostBean {

	private String subreddit;
	private String title;
	/**
	 * Full link: the site base URL followed by the listing's relative permalink.
	 */
	private String permalink;
	private int score;
	private int comments;
	private boolean nsfw;
	private String thumbnail;
	private String data;
	private PostType type;
	/**
	 * The page fragment that shows this post; toString leaves it out.
	 */
	private PostBeanFragment fragment;

	public String getSubreddit() {
		return subreddit;
	}

	public void setSubreddit(String subreddit) {
		this.subreddit = subreddit;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPermalink() {
		return permalink;
	}

	public void setPermalink(String permalink) {
		this.permalink = permalink;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getComments() {
		return comments;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public boolean isNsfw() {
		return nsfw;
	}

	public void setNsfw(boolean nsfw) {
		this.nsfw = nsfw;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public PostType getType() {
		return type;
	}

	public void setType(PostType type) {
		this.type = type;
	}

	public PostBeanFragment getFragment() {
		return fragment;
	}

	public void setFragment(PostBeanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public String toString() {
		return "PostBean [subreddit=" + subreddit + ", title=" + title + ", permalink=" + permalink
				+ ", score=" + score + ", comments=" + comments + ", nsfw=" + nsfw + ", thumbnail="
				+ thumbnail + ", data=" + data + ", type=" + type + "]";
	}
}
