/*
 * Scroller that runs every scroll over a fixed 1000 milliseconds.
 */
package com.fentenia.widget;

import android.content.Context;
import android.widget.Scroller;

public final class FixedDurationScroller extends Scroller {
	
	final PicksFirstView view;
    private int duration = 1000;
    
    public FixedDurationScroller(PicksFirstView view, Context context) {
        super(context, null);
        this.view = view;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    	// The duration argument is replaced by the field, so callers cannot shorten or lengthen a
    	// scroll.
    	super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
    	super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
