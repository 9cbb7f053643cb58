/*
 * Static string helpers: empty checks that count null as empty, a check that a URL is http or
 * https, and unescaping of the site's entities.
 */
package com.pridavik.tophits.util;

import android.webkit.URLUtil;

public class AppUtility {

	public static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}

	/**
	 * Only http and https URLs pass; the site's thumbnail words ("self", "default", "nsfw") don't.
	 */
	public static boolean isValidUrl(String url) {
		return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
	}

	/**
	 * Undoes the site's XML escaping; null stays null.
	 */
	public static String unescapeXMLChars(String value) {
		if (value == null) {
			return null;
		}
		// &amp; is replaced last, so an escaped entity such as &amp;lt; ends as &lt; instead of
		// being decoded twice into <.
		return value.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&");
	}
}
