package com.fentenia.draggablegridviewpager;

import android.view.View;
import android.widget.AdapterView;

final class GridItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final DraggableGridViewPagerTestActivity activity;

    GridItemLongClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;

    }

    /**
     * Does nothing except return true, so a long press never also fires onItemClick.
     */
    @Override
    public final boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {

        // returning true will consume the event, false will pass it to onItemClick
        return true;
    }
}
