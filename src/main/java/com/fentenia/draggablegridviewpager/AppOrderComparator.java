/*
 * Orders AppInfo objects by positions stored in ItemDatabase, loaded once in the constructor and
 * keyed by flattened component name. When the database holds no entries, every comparison uses
 * LauncherModel's app comparator. Otherwise apps with a stored entry come first in ascending
 * position, and apps without one come after them.
 */
package com.fentenia.draggablegridviewpager;

import android.content.Context;

import com.fentenia.slauncher.AppInfo;
import com.fentenia.slauncher.LauncherModel;
import com.fentenia.slauncher.db.ItemDatabase;
import com.fentenia.slauncher.db.ItemEntry;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppOrderComparator implements Comparator {

    /**
     * Set only in the constructor, so entries saved later are not seen by this instance.
     */
    private boolean fallbackOrder;
    HashMap entriesByKey;

    @Override
    public final int compare(Object lhs, Object rhs) {
        AppInfo appInfo1 = (AppInfo) lhs;
        AppInfo appInfo2 = (AppInfo) rhs;
        if (this.fallbackOrder) {
            return LauncherModel.getAppComparator().compare(appInfo1, appInfo2);
        } else if (this.entriesByKey.get(appInfo1.componentName.flattenToString()) == null) {
            // Apps without an entry come after those with one and are equal among themselves.
            return this.entriesByKey.get(appInfo2.componentName.flattenToString()) == null ? 0 : 1;
        } else {
            // Both known: the position difference decides, e.g. positions 3 and 7 give -4, so the
            // first app sorts earlier.
            return this.entriesByKey.get(appInfo2.componentName.flattenToString()) == null ? -1 : ((ItemEntry) this.entriesByKey.get(appInfo1.componentName.flattenToString())).position - ((ItemEntry) this.entriesByKey.get(appInfo2.componentName.flattenToString())).position;
        }
    }

    public AppOrderComparator(Context context) {
        ItemDatabase instance = ItemDatabase.getInstance(context);
        this.entriesByKey = new HashMap();
        List entries = instance.loadAll();
        // An empty table means no custom order has been saved yet.
        if (entries.size() == 0) {
            this.fallbackOrder = true;
        } else {
            this.fallbackOrder = false;
        }
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            ItemEntry itemEntry = (ItemEntry) iterator.next();
            this.entriesByKey.put(itemEntry.key, itemEntry);
        }
    }
}
