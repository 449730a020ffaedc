package com.fentenia.slauncher;

import android.widget.BaseAdapter;

/**
 * Keeps a title and an adapter together with their AppListAdapter.
 */
public final class AdapterBinding {
   String title;
   final AppListAdapter listAdapter;
   BaseAdapter adapter;

   public AdapterBinding(AppListAdapter listAdapter, String title, BaseAdapter adapter) {
      this.listAdapter = listAdapter;
      this.title = title;
      this.adapter = adapter;
   }
}
