/*
 * Watches each gesture passed to the pager and, at most once per gesture, calls back HomeActivity
 * when a horizontal drag past the touch slop starts on the last page going left or on the first
 * page going right. Every event still reaches ViewPager, so normal paging goes on.
 */
package com.pridavik.tophits;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that tells the activity when the user drags further past the last or first page.
 */
public class CustomViewPager extends ViewPager {

	/**
	 * Stays null until setActivity runs, and until then no drag is ever reported.
	 */
	private HomeActivity activity;
	private float downX;
	private boolean swipeOutReported;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivity(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			swipeOutReported = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && activity != null && !swipeOutReported) {
			float dragged = ev.getX() - downX;
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			// A leftward drag gives a negative value. With a slop of 8, a press at x 250 moved to
			// 50 gives -200, which on the last page reports the end.
			if (dragged < -slop && getCurrentItem() == getAdapter().getCount() - 1) {
				swipeOutReported = true;
				activity.onSwipeOutAtEnd();
			} else if (dragged > slop && getCurrentItem() == 0) {
				swipeOutReported = true;
				activity.onSwipeOutAtStart();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
