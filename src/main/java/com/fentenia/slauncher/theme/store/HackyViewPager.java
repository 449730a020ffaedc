/*
 * Wraps the support ViewPager so an IllegalArgumentException raised while deciding whether to
 * intercept a touch is logged instead of propagating.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public HackyViewPager(Context context) {
		super(context);
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event with the child views instead of starting a page
            // drag.
            return false;
        }
    }
}
