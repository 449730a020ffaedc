/*
 * Reruns the search view's current query on every broadcast it receives, so the results are
 * rebuilt from the app list as it stands now.
 */
package com.fentenia.slauncher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Filterable;

/**
 * An app icon was removed: the results are filtered again, so it drops out.
 */
final class RemoveIconReceiver extends BroadcastReceiver {
    final AppsSearchView view;

    RemoveIconReceiver(AppsSearchView view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Before the adapter exists there is nothing to refresh, so the broadcast is ignored.
        if (view.adapter != null) {
            ((Filterable) view.adapter).getFilter().filter(view.searchInput.getText().toString());
        }
    }
}
