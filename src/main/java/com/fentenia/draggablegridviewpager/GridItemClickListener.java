/*
 * Item click listener for the sorting grid; it holds the activity but does nothing on a click.
 */
package com.fentenia.draggablegridviewpager;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickListener implements AdapterView.OnItemClickListener {

    final DraggableGridViewPagerTestActivity activity;

    GridItemClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {

    }
}
