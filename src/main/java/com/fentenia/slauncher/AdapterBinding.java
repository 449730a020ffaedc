package com.fentenia.slauncher;

import android.widget.BaseAdapter;

/**
 * Keeps a title and an adapter together with their AppsAdapter2.
 */
public final class AdapterBinding {
   String title;
   final AppsAdapter2 launcher;
   BaseAdapter adapter;

   public AdapterBinding(AppsAdapter2 launcher, String title, BaseAdapter adapter) {
      this.launcher = launcher;
      this.title = title;
      this.adapter = adapter;
   }
}
