/*
 * Wraps the caller's item click listener: each tap first forwards to it, then asks
 * LauncherListView to offer importing the layout of the launcher at that position.
 */
package com.fentenia.slauncher.migration;

import android.view.View;
import android.widget.AdapterView;

final class LauncherItemClickListener implements AdapterView.OnItemClickListener {
    final LauncherListView listView;
    private final AdapterView.OnItemClickListener listener;

    LauncherItemClickListener(LauncherListView listView2, AdapterView.OnItemClickListener onItemClickListener) {
        this.listView = listView2;
        this.listener = onItemClickListener;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        this.listener.onItemClick(parent, view, position, id);
        this.listView.askToMigrate((LauncherInfo) this.listView.launchers.get(position));
    }
}
