/*
 * Checks the URLs that URLGenerator builds under AppConstants.REDDIT_BASE_URL, running with
 * Robolectric. The "Front" view is expected to map to the bare root, t only for the top sort, and
 * limit, count, after and before only when positive or non-empty.
 */
package com.pridavik.tophits.util;

import static org.junit.Assert.assertEquals;

import com.pridavik.tophits.enums.TimeFrame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class URLGeneratorTest {

	private static final String BASE = AppConstants.REDDIT_BASE_URL;

	@Test
	public void frontPageAndViewListings() {
		assertEquals(BASE + "/hot.json?&limit=10", URLGenerator.getPostsUrl("Front", "hot", null, 10, 0, null, null));
		assertEquals(BASE + "/r/pics/new.json?&limit=10&count=9&after=t3_p2",
				URLGenerator.getPostsUrl("pics", "new", TimeFrame.WEEK, 10, 9, "t3_p2", ""));
	}

	@Test
	public void timeFrameOnlyForTopAndDayWhenNone() {
		assertEquals(BASE + "/r/pics/top.json?t=week", URLGenerator.getPostsUrl("pics", "top", TimeFrame.WEEK, 0, 0, "", null));
		// A null time frame is expected to become day, and the negative limit and count should
		// drop out of the URL.
		assertEquals(BASE + "/r/pics/top.json?t=day&before=t3_b1", URLGenerator.getPostsUrl("pics", "top", null, -1, -1, null, "t3_b1"));
	}

	@Test
	public void permalinkJson() {
		assertEquals(BASE + "/r/a/comments/x/t/.json?limit=50", URLGenerator.getPermaLinkPostJson(BASE + "/r/a/comments/x/t/", 50));
		assertEquals("p/.json", URLGenerator.getPermaLinkPostJson("p/", 0));
	}
}
