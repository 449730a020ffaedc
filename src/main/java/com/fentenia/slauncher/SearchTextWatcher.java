/*
 * Reruns the results filter with the whole text after every edit; the callbacks before and during
 * the change have nothing to do.
 */
package com.fentenia.slauncher;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;

/**
 * Filters the search results as the user types.
 */
final class SearchTextWatcher implements TextWatcher {
    final AppsSearchView view;

    SearchTextWatcher(AppsSearchView view) {
        this.view = view;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable s) {
        // Edits made before the adapter is set are ignored.
        if (view.adapter != null) {
            ((Filterable) view.adapter).getFilter().filter(s.toString());
        }
    }
}
