/*
 * Repeating step: while the pager's tickActive flag is set, it performs one tick and schedules the
 * next.
 */
package com.fentenia.draggablegridviewpager;

final class PagerTickRunnable implements Runnable {
    
	final DraggableGridViewPager pager;

    PagerTickRunnable(DraggableGridViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final void run() {
        if (this.pager.tickActive) {
        	this.pager.performTick();
        	this.pager.scheduleTick();
        }
    }
}
