/*
 * Each helper pairs a real sleep, which lets background threads work, with idling Robolectric's
 * paused main looper, which runs what was posted to it.
 */
package com.pridavik.tophits;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.pridavik.tophits.stub.SiteServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/**
 * Does the host's part for the launcher and the tests: starts the site's stand-in, which points
 * the app at it, builds HomeActivity as the system would and waits for its loaders.
 */
public class AppDriver {

	public static ActivityController<HomeActivity> launch() throws Exception {
		SiteServer.start();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		awaitLoad(controller.get());
		return controller;
	}

	/** Waits until the post list's progress overlay is hidden again, running the main looper. */
	public static void awaitLoad(HomeActivity activity) throws Exception {
		// Polls every 20 ms for at most 20 seconds. After the deadline it returns even if loading
		// is still shown, and the caller's asserts then fail.
		long end = System.currentTimeMillis() + 20000;
		// The do-while idles at least once, so a load whose overlay isn't up yet still gets its
		// first main-thread step.
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (activity.isProgressBarShowing() && System.currentTimeMillis() < end);
	}

	/** Lets background work such as Picasso's run, then the main looper's clock move on. */
	public static void settle(long millis) throws Exception {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
	}

	public static String text(HomeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
