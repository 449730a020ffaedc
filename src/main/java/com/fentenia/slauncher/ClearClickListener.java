/*
 * Clears the search: a click on the clear button makes the AppsSearchView empty its search box and
 * drop the results it shows.
 */
package com.fentenia.slauncher;

import android.view.View;

/**
 * The clear button empties the search box and its results.
 */
final class ClearClickListener implements View.OnClickListener {
    final AppsSearchView view;

    ClearClickListener(AppsSearchView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.resetSearch();
    }
}
