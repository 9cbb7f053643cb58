/*
 * Checks what each kind of post shows and what its controls start: image, text, web and link
 * pages, browser and share intents, and the comments popup. Pages are reached with setCurrentItem,
 * and their views come from the fragment the adapter gives for that position. Comments and images
 * load in the background, so openComments and the image check poll through settle until content
 * appears.
 */
package com.pridavik.tophits;

import static com.pridavik.tophits.AppDriver.awaitLoad;
import static com.pridavik.tophits.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pridavik.tophits.stub.SiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PostTest {

	private ActivityController<HomeActivity> controller;
	private HomeActivity activity;
	private CustomViewPager pager;
	private String base;

	@Before
	public void start() throws Exception {
		controller = AppDriver.launch();
		activity = controller.get();
		pager = (CustomViewPager) activity.findViewById(R.id.pager);
		// SiteServer's base URL; expected links are built on it.
		base = System.getProperty("reddit.base.url");
	}

	/** Moves to a post and returns its page's view, as the pager holds it. */
	private View page(int position) {
		pager.setCurrentItem(position, false);
		// The adapter's item for a position is a Fragment, and its view holds that page's widgets.
		return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	private PopupWindow openComments() throws Exception {
		activity.findViewById(R.id.comment_icon).performClick();
		// The shadow application keeps the most recently shown popup, which is the one this click
		// opened.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout comments = (LinearLayout) popup.getContentView().findViewById(R.id.comments_layout);
		// Up to 500 rounds of 10 ms, about five seconds, for the comments to arrive.
		for (int i = 0; i < 500 && comments.getChildCount() == 0; i++) {
			AppDriver.settle(10);
		}
		return popup;
	}

	@Test
	public void readPostsOfEachKind() throws Exception {
		View image = page(0);
		assertEquals(View.VISIBLE, image.findViewById(R.id.thumbnail).getVisibility());
		assertEquals(View.VISIBLE, visibility(R.id.thumbnail_text));
		// Tapping the thumbnail shows the full image and hides the thumbnail text.
		image.findViewById(R.id.thumbnail).performClick();
		assertEquals(View.VISIBLE, image.findViewById(R.id.image).getVisibility());
		assertEquals(View.INVISIBLE, visibility(R.id.thumbnail_text));
		// Up to 20 settles of 100 ms give the image load about two seconds.
		for (int i = 0; i < 20 && ((ImageView) image.findViewById(R.id.image)).getDrawable() == null; i++) {
			AppDriver.settle(100);
		}
		assertNotNull(((ImageView) image.findViewById(R.id.image)).getDrawable());

		assertEquals("Mine was one on habits & routines. It made me plan my <mornings> differently.",
				((TextView) page(1).findViewById(R.id.text)).getText().toString());
		// URL posts load their data URL into the page's WebView, including the .gifv form of an
		// imgur gif.
		assertEquals("https://i.imgur.com/catjump.gifv", shadowOf((WebView) page(2).findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals("https://video.example.com/watch/42", shadowOf((WebView) page(3).findViewById(R.id.webView)).getLastLoadedUrl());

		// The nsfw post shows only its thumbnail; neither image nor text is visible.
		View nsfw = page(4);
		assertEquals(View.VISIBLE, nsfw.findViewById(R.id.thumbnail).getVisibility());
		assertEquals(View.INVISIBLE, nsfw.findViewById(R.id.image).getVisibility());
		assertEquals(View.INVISIBLE, nsfw.findViewById(R.id.text).getVisibility());

		View link = page(6);
		// On a link post, tapping the thumbnail loads the article into the WebView.
		link.findViewById(R.id.thumbnail).performClick();
		assertEquals("https://science.example.org/articles/comet", shadowOf((WebView) link.findViewById(R.id.webView)).getLastLoadedUrl());

		// This post's empty body falls back to its title, so the page shows the full title while
		// the header shows its first 20 characters and "...".
		assertEquals("Finished my fiftieth book of the year today and wanted to share",
				((TextView) page(7).findViewById(R.id.text)).getText().toString());
		assertEquals("Finished my fiftieth...", text(activity, R.id.header_text));
	}

	@Test
	public void headerAndScoreOpenTheBrowser() {
		activity.findViewById(R.id.header_text).performClick();
		// On the image post, the header opens the image's own URL, not the permalink.
		assertEquals(base + "/img/picture.png", shadowOf(activity).getNextStartedActivity().getDataString());
		page(1);
		String permalink = base + "/r/Books/comments/b1/which_book_changed_how_you_think/";
		activity.findViewById(R.id.header_text).performClick();
		assertEquals(permalink, shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.vote_up_icon).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(permalink, view.getDataString());
	}

	@Test
	public void commentsPopupShowsCommentsOnce() throws Exception {
		page(1);
		PopupWindow popup = openComments();
		LinearLayout comments = (LinearLayout) popup.getContentView().findViewById(R.id.comments_layout);
		assertEquals(9, comments.getChildCount());
		TextView body = (TextView) comments.getChildAt(0);
		assertEquals("I keep a list of them at https://example.org/reading-list", body.getText().toString());
		// The URL inside the body became a single URLSpan.
		assertEquals(1, ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class).length);
		// The second child is author and score, with a trailing space.
		assertEquals("pageturner [55] ", ((TextView) comments.getChildAt(1)).getText().toString());

		popup.getContentView().findViewById(R.id.comments_dismiss).performClick();
		assertTrue(!popup.isShowing());
		// The comment count reopens the same popup; still nine children means the comments weren't
		// added twice.
		activity.findViewById(R.id.comments_count).performClick();
		assertTrue(popup.isShowing());
		assertEquals(9, comments.getChildCount());

		page(2);
		openComments();
		// A post without comments gets one line saying so.
		assertEquals("No Available Comments", ((TextView) comments.getChildAt(0)).getText().toString());
	}

	@Test
	public void commentsAndScoreDoNothingWithoutAPost() throws Exception {
		// With SiteServer down, the new activity's first load fails and it holds no post.
		SiteServer.stop();
		try {
			HomeActivity failed = Robolectric.buildActivity(HomeActivity.class).setup().get();
			awaitLoad(failed);
			failed.findViewById(R.id.comment_icon).performClick();
			failed.findViewById(R.id.vote_up_icon).performClick();
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
			assertNull(shadowOf(failed).getNextStartedActivity());
		} finally {
			SiteServer.start();
		}
	}

	@Test
	public void shareSendsTitleAndContent() {
		Toolbar toolbar = (Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
		// Runs the share item as a tap would.
		toolbar.getMenu().performIdentifierAction(R.id.share_item, 0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared text is the title, a line break, then the post's image URL.
		assertEquals("Sunrise over the harbour\n" + base + "/img/picture.png", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	@Config(qualifiers = "w320dp-h800dp-port")
	public void rotationResizesOpenPopup() throws Exception {
		PopupWindow popup = openComments();
		// Pager size in portrait, width below height.
		int width = pager.getWidth();
		int height = pager.getHeight();
		assertTrue(width < height);
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// After rotation, the popup's width is 90% of the old height and its height 90% of the old
		// width, truncated. A 300 by 700 pager gives 630 by 270.
		assertEquals((int) (height * 0.9), popup.getWidth());
		assertEquals((int) (width * 0.9), popup.getHeight());
		// Pauses and resumes, then waits for any load this starts.
		controller.pause().resume();
		awaitLoad(activity);
	}
}
