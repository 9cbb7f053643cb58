/*
 * A single run that checks nothing: it launches through AppDriver and prints the first listing's
 * header, footer, comment count and score.
 */
package com.pridavik.tophits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would: the site's stand-in, then HomeActivity under Robolectric, and
 * prints what the screen shows once the first listing has loaded. Run it with the README's start
 * command; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		// launch returns only once loading has ended, so the texts below belong to the first post.
		HomeActivity activity = AppDriver.launch().get();
		System.out.println("Header:   " + AppDriver.text(activity, R.id.header_text));
		System.out.println("Footer:   " + AppDriver.text(activity, R.id.footer_text));
		System.out.println("Comments: " + AppDriver.text(activity, R.id.comments_count));
		System.out.println("Score:    " + AppDriver.text(activity, R.id.score_count));
	}
}
