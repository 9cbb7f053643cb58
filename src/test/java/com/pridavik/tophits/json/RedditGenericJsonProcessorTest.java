/*
 * Feeds ResponseProcessor hand-built JSON shaped like the site's listings and comment trees and
 * checks the beans it builds. post() starts from one fixed link post and applies overrides given
 * as name and value pairs. process() wraps posts as a listing's children, with after t3_9, in a
 * successful entity.
 */
package com.pridavik.tophits.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pridavik.tophits.bean.CommentBean;
import com.pridavik.tophits.bean.PostBean;
import com.pridavik.tophits.bean.PostList;
import com.pridavik.tophits.enums.PostType;
import com.pridavik.tophits.http.HttpResponseEntity;
import com.pridavik.tophits.util.AppConstants;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class RedditGenericJsonProcessorTest {

	/** A post as the site lists it, with the given fields added or replaced. */
	private static JSONObject post(Object... fields) throws Exception {
		// Base post: escaped title, no post_hint, not a self post, and an empty
		// secure_media_embed. The broken-post test shows the parser needs that last field.
		JSONObject data = new JSONObject("{subreddit:'pics',title:'A &amp; B',permalink:'/r/pics/comments/1/a/',"
				+ "score:5,num_comments:2,is_self:false,url:'http://x.com/a',domain:'x.com',secure_media_embed:{}}");
		// fields alternates names and values, so an odd length throws.
		for (int i = 0; i < fields.length; i += 2) {
			data.put((String) fields[i], fields[i + 1]);
		}
		return new JSONObject().put("kind", "t3").put("data", data);
	}

	private static PostList process(JSONObject... posts) throws Exception {
		HttpResponseEntity entity = new HttpResponseEntity();
		entity.setSuccess(true);
		entity.setBody(new JSONObject().put("data", new JSONObject().put("after", "t3_9").put("children", new JSONArray(posts))).toString());
		return ResponseProcessor.processJson(entity);
	}

	/**
	 * A preview with one source image and the given number of resolutions, each URL holding &amp;
	 * so that unescaping can be checked.
	 */
	private static JSONObject images(int resolutions) throws Exception {
		JSONArray list = new JSONArray();
		for (int i = 0; i < resolutions; i++) {
			list.put(new JSONObject().put("url", "http://r/" + i + "?a=1&amp;b=2"));
		}
		return new JSONObject().put("images", new JSONArray().put(new JSONObject()
				.put("source", new JSONObject().put("url", "http://s/src.png")).put("resolutions", list)));
	}

	@Test
	public void eachHintGivesItsTypeAndData() throws Exception {
		PostList result = process(
				post("is_self", true, "selftext", "body &lt;b&gt;"),
				post("is_self", true, "selftext", "", "title", "An empty body with a long title"),
				post("post_hint", "image", "url", "http://i.x.com/a.png"),
				post("post_hint", "image", "domain", "i.imgur.com", "url", "http://i.imgur.com/c.gif"),
				post("post_hint", "image", "domain", "www.gfycat.com", "url", "http://gfycat.com/d"),
				post("post_hint", "rich:video", "url", "http://v.com/e"),
				post("post_hint", "link", "over_18", true),
				post());
		// An escaped self body is unescaped, and an empty body falls back to the title. An image
		// hint gives IMAGE, except that an imgur .gif is rewritten to .gifv as URL and gfycat also
		// gives URL. Video, link and no hint all give URL with the post's url.
		ArrayList<PostBean> list = result.getList();
		Object[][] expected = {{PostType.TEXT, "body <b>"}, {PostType.TEXT, "An empty body with a long title"},
				{PostType.IMAGE, "http://i.x.com/a.png"}, {PostType.URL, "http://i.imgur.com/c.gifv"},
				{PostType.URL, "http://gfycat.com/d"}, {PostType.URL, "http://v.com/e"},
				{PostType.URL, "http://x.com/a"}, {PostType.URL, "http://x.com/a"}};
		assertEquals(expected.length, list.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i][0], list.get(i).getType());
			assertEquals(expected[i][1], list.get(i).getData());
		}
		assertEquals("A & B", list.get(0).getTitle());
		// "An empty body with a long title" keeps its first 20 characters plus "...".
		assertEquals("An empty body with a...", list.get(1).getTitle());
		// Permalinks gain the site base URL from AppConstants.
		assertEquals(AppConstants.REDDIT_BASE_URL + "/r/pics/comments/1/a/", list.get(0).getPermalink());
		assertEquals(true, list.get(6).isNsfw());
		// Eight children and none dropped, so count equals the list size.
		assertEquals(8, result.getCount());
		assertEquals("t3_9", result.getAfter());
	}

	@Test
	public void stickiedFailedAndUnknownPostsAreLeftOut() throws Exception {
		JSONObject broken = post();
		broken.getJSONObject("data").remove("secure_media_embed");
		// Stickied, missing-embed and hosted:video posts are dropped, leaving one post, yet count
		// is 2.
		PostList result = process(post("stickied", true), broken, post("post_hint", "hosted:video"), post());
		assertEquals(1, result.getList().size());
		assertEquals(2, result.getCount());
	}

	@Test
	public void thumbnailPrefersFourthResolutionThenSourceThenThumbnail() throws Exception {
		PostList result = process(post("preview", images(4), "thumbnail", "http://t/1.png"),
				post("preview", images(3), "thumbnail", "http://t/2.png"),
				post("thumbnail", "http://t/3.png"), post("thumbnail", "self"));
		// With four resolutions index 3 is used, with &amp; undone. Three fall back to the source
		// image, no preview falls back to thumbnail, and the word self gives null.
		assertEquals("http://r/3?a=1&b=2", result.getList().get(0).getThumbnail());
		assertEquals("http://s/src.png", result.getList().get(1).getThumbnail());
		assertEquals("http://t/3.png", result.getList().get(2).getThumbnail());
		assertNull(result.getList().get(3).getThumbnail());
	}

	@Test
	public void badBodyMarksTheEntityUnsuccessful() {
		HttpResponseEntity entity = new HttpResponseEntity();
		entity.setSuccess(true);
		// A body that isn't JSON turns success off, sets a message and leaves the list empty.
		entity.setBody("<html>");
		PostList result = ResponseProcessor.processJson(entity);
		assertFalse(result.getEntity().isSuccess());
		assertNotNull(result.getEntity().getMessage());
		assertEquals(0, result.getList().size());
	}

	@Test
	public void commentsTakeOnlyT1Children() throws Exception {
		// The kind "more" entry is skipped; only t1 children become comments.
		JSONArray children = new JSONArray()
				.put(new JSONObject("{kind:'t1',data:{author:'u',body:'x &amp; y',body_html:'',score:3}}"))
				.put(new JSONObject("{kind:'more',data:{count:4}}"));
		HttpResponseEntity entity = new HttpResponseEntity();
		// The comment body is a two-element array, and comments come from the second element's
		// data.children.
		entity.setBody(new JSONArray().put(new JSONObject()).put(new JSONObject().put("data",
				new JSONObject().put("children", children))).toString());
		ArrayList<CommentBean> comments = ResponseProcessor.processCommentJson(entity);
		assertEquals(1, comments.size());
		assertEquals("u", comments.get(0).getUserId());
		assertEquals("x & y", comments.get(0).getBody());
		assertEquals(3, comments.get(0).getScore());

		// Without that second element the result is null, not an empty list.
		entity.setBody("[{}]");
		assertNull(ResponseProcessor.processCommentJson(entity));
	}
}
