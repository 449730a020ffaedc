/*
 * Closes the sorting screen without saving; queued changes are dropped with the activity.
 */
package com.fentenia.draggablegridviewpager;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    final DraggableGridViewPagerTestActivity activity;

    CloseClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
