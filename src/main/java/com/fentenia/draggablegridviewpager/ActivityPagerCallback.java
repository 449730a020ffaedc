/*
 * Keeps a reference to the sorting activity and implements the empty PagerCallback interface.
 */
package com.fentenia.draggablegridviewpager;

final class ActivityPagerCallback implements PagerCallback {

    final DraggableGridViewPagerTestActivity activity;

    ActivityPagerCallback(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }
}
