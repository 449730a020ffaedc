/*
 * Forwards adapter change and invalidation events to the pager, which handles both through
 * onDataSetChanged.
 */
package com.fentenia.draggablegridviewpager;

import android.database.DataSetObserver;

final class PagerDataSetObserver extends DataSetObserver {
    
    final DraggableGridViewPager pager;

    PagerDataSetObserver(DraggableGridViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final void onChanged() {
    	this.pager.onDataSetChanged();
    }

    @Override
    public final void onInvalidated() {
    	this.pager.onDataSetChanged();
    }
}
