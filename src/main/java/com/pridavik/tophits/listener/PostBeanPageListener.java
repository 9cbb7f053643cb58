/*
 * Forwards each ViewPager page selection to the HomeActivity given to setActivity, with the new
 * and previous index; setActivity must run before the first selection.
 */
package com.pridavik.tophits.listener;

import android.support.v4.view.ViewPager;

import com.pridavik.tophits.HomeActivity;

public class PostBeanPageListener extends ViewPager.SimpleOnPageChangeListener {

    private HomeActivity activity;
    /**
     * Starts at 0, so the first selection reports page 0 as previous.
     */
    private int previousIndex = 0;

    @Override
    public void onPageSelected(int position) {

        activity.handlePageChange(position, previousIndex);

        previousIndex = position;
    }

    public HomeActivity getActivity() {
        return activity;
    }

    public void setActivity(HomeActivity activity) {
        this.activity = activity;
    }
}
