/*
 * Drives HomeActivity against SiteServer through its widgets (drawer, sort spinner, pager, error
 * dialogs) and checks header and footer after each load. The footer reads [position - total]
 * [subreddit of the shown post], so the first Front post gives [1 - 9] [Pics]. Tests that stop
 * SiteServer restart it in finally.
 */
package com.pridavik.tophits;

import static com.pridavik.tophits.AppDriver.awaitLoad;
import static com.pridavik.tophits.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.pridavik.tophits.stub.SiteServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListingTest {

	private HomeActivity activity;

	@Before
	public void start() throws Exception {
		activity = AppDriver.launch().get();
	}

	/**
	 * Clicks the drawer row for view, using its index in view_types as both position and id.
	 */
	private void clickDrawer(String view) {
		ListView drawer = (ListView) activity.findViewById(R.id.navList);
		int position = Arrays.asList(activity.getResources().getStringArray(R.array.view_types)).indexOf(view);
		drawer.performItemClick(drawer, position, position);
	}

	/**
	 * Sends a down, a move and an up at y 100, ten milliseconds apart, straight to the pager.
	 * Going from 250 to 50 is a leftward drag of 200 pixels.
	 */
	private void drag(float fromX, float toX) {
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.pager);
		long time = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] xs = {fromX, toX, toX};
		for (int i = 0; i < 3; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i], xs[i], 100, 0));
		}
	}

	/**
	 * The app logs each requested URL under the tag "URL:"; the last entry is the latest request.
	 */
	private String lastUrl() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("URL:");
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void startShowsFirstPostOfFrontPage() {
		ListView drawer = (ListView) activity.findViewById(R.id.navList);
		assertEquals(activity.getResources().getStringArray(R.array.view_types).length, drawer.getAdapter().getCount());
		assertEquals("Front", drawer.getAdapter().getItem(0));
		assertTrue(activity.findViewById(R.id.sort_types_menu) instanceof Spinner);
		assertNotNull(activity.findViewById(R.id.comment_icon));
		assertNotNull(activity.findViewById(R.id.vote_up_icon));
		assertEquals("Sunrise over the harbour", text(activity, R.id.header_text));
		assertEquals("[1 - 9] [Pics]", text(activity, R.id.footer_text));
		assertEquals("2", text(activity, R.id.comments_count));
		assertEquals("980", text(activity, R.id.score_count));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.thumbnail_text).getVisibility());
		assertTrue(!activity.isProgressBarShowing());
	}

	@Test
	public void pickViewResetsSortAndSameViewFetchesNothing() throws Exception {
		Spinner spinner = (Spinner) activity.findViewById(R.id.sort_types_menu);
		// Sort index 1 reloads Front, and its first post changes.
		spinner.setSelection(1);
		awaitLoad(activity);
		assertEquals("Just started a new novel", text(activity, R.id.header_text));

		clickDrawer("Books");
		awaitLoad(activity);
		// Picking another view puts the spinner back on Hot.
		assertEquals("Hot", spinner.getSelectedItem());
		assertEquals("Which book changed how you think?", text(activity, R.id.header_text));
		assertEquals("[1 - 3] [Books]", text(activity, R.id.footer_text));
		// Books is already shown, so a second click starts no load.
		clickDrawer("Books");
		assertTrue(!activity.isProgressBarShowing());

		clickDrawer("More...");
		AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
		more.getListView().performItemClick(null, 1, 1);
		awaitLoad(activity);
		assertEquals("Comet visible to the naked eye next month", text(activity, R.id.header_text));
		assertEquals("[1 - 2] [Science]", text(activity, R.id.footer_text));
	}

	@Test
	public void topWeekSendsTimeFrame() throws Exception {
		clickDrawer("Videos");
		awaitLoad(activity);
		assertEquals("[1 - 2] [Videos]", text(activity, R.id.footer_text));
		Spinner spinner = (Spinner) activity.findViewById(R.id.sort_types_menu);
		// The sort is found by its label, not by a fixed index.
		spinner.setSelection(Arrays.asList(activity.getResources().getStringArray(R.array.sort_types)).indexOf("Top [week]"));
		awaitLoad(activity);
		assertEquals("How glass is blown by hand", text(activity, R.id.header_text));
		assertEquals("[1 - 1] [Videos]", text(activity, R.id.footer_text));
	}

	@Test
	public void swipingPagesAndLoadingMore() throws Exception {
		CustomViewPager pager = (CustomViewPager) activity.findViewById(R.id.pager);
		// A rightward drag of 200 on the first page reaches onSwipeOutAtStart, and no load starts.
		drag(50, 250);
		assertTrue(!activity.isProgressBarShowing());

		pager.setCurrentItem(1, false);
		assertEquals("Which book changed how you think?", text(activity, R.id.header_text));
		// The second Front post is from Books, hence [2 - 9] [Books].
		assertEquals("[2 - 9] [Books]", text(activity, R.id.footer_text));
		assertEquals("3", text(activity, R.id.comments_count));
		assertEquals("420", text(activity, R.id.score_count));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.thumbnail_text).getVisibility());

		// Index 8 is the last of nine posts, so the leftward drag triggers onSwipeOutAtEnd and a
		// next-page load.
		pager.setCurrentItem(8, false);
		drag(250, 50);
		assertTrue(activity.isProgressBarShowing());
		// A second swipe-out while that load runs. The logged URL below still carries count=9, the
		// nine posts already held.
		drag(250, 50);
		awaitLoad(activity);
		AppDriver.settle(300);
		assertEquals("Full concert from last year", text(activity, R.id.header_text));
		assertEquals("[10 - 12] [Videos]", text(activity, R.id.footer_text));
		// Nine posts plus three fetched give [10 - 12], and the pager lands on index 9, the first
		// new post.
		assertEquals(9, pager.getCurrentItem());
		assertTrue(lastUrl().endsWith("/hot.json?&limit=10&count=9&after=t3_p2"));

		// The listing has no more posts: the empty page leaves the position where it was.
		pager.setCurrentItem(11, false);
		drag(250, 50);
		awaitLoad(activity);
		assertEquals("[12 - 12] [Science]", text(activity, R.id.footer_text));
		// With no cursor left, the request carries count=12 and after=null.
		assertTrue(lastUrl().endsWith("&count=12&after=null"));
	}

	@Test
	public void failedLoadOffersRetryAndDismiss() throws Exception {
		// Every request fails until SiteServer.start runs again.
		SiteServer.stop();
		try {
			clickDrawer("Pics");
			awaitLoad(activity);
			AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			// The neutral button dismisses the dialog, and the Front listing loaded in start stays
			// shown.
			dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			awaitLoad(activity);
			assertTrue(!dialog.isShowing());
			assertEquals("[1 - 9] [Pics]", text(activity, R.id.footer_text));
			assertEquals("Sunrise over the harbour", text(activity, R.id.header_text));

			// A failed sort change, then a swipe to the next post.
			((Spinner) activity.findViewById(R.id.sort_types_menu)).setSelection(1);
			// This sort load fails too. Its dialog is dismissed and the pager moved to the second
			// post.
			awaitLoad(activity);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
			((CustomViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1, false);

			// Pics differs from the Front view shown, so this click fetches, and fails.
			clickDrawer("Pics");
			awaitLoad(activity);
			// The server is back before the positive button is pressed, so the following load
			// brings the three Pics posts.
			SiteServer.start();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			awaitLoad(activity);
			assertEquals("[1 - 3] [Pics]", text(activity, R.id.footer_text));
		} finally {
			// Runs even when an assertion fails, so later tests find SiteServer up.
			SiteServer.start();
		}
	}
}
