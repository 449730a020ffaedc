/*
 * Hides the soft keyboard as soon as the user starts dragging the result list, using the search
 * input's window token to close it.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Scrolling through the results puts the keyboard away.
 */
final class ResultScrollListener implements AbsListView.OnScrollListener {
    final AppsSearchView view;

    ResultScrollListener(AppsSearchView view) {
        this.view = view;
    }

    public void onScrollStateChanged(AbsListView list, int scrollState) {
        // Only the start of a finger drag triggers the hide; the idle and fling states leave the
        // keyboard alone.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager imm = (InputMethodManager) view.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.searchInput.getWindowToken(), 0);
        }
    }

    /**
     * Position changes need no handling.
     */
    public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
