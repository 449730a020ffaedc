/*
 * Runnable that calls the pager's update method when it runs.
 */
package com.fentenia.draggablegridviewpager;

final class PagerUpdateRunnable implements Runnable {
    
    final DraggableGridViewPager pager;

    PagerUpdateRunnable(DraggableGridViewPager pager) {
        this.pager = pager;
    }

    @Override
    public final void run() {
        this.pager.update();
    }
}
