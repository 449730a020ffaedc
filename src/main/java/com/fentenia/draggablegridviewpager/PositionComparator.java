/*
 * Orders apps for the activity's sort by the positions in entriesByComponent. As a side effect, it
 * queues a new ItemEntry in pendingInserts for each app that has no entry. Apps with entries sort
 * by ascending position; apps without one come after them and tie with each other. A queued
 * entry's position is maxPosition plus the queue size plus one, so unknown apps are numbered after
 * all stored ones, in the order the sort first meets them.
 */
package com.fentenia.draggablegridviewpager;

import com.fentenia.slauncher.AppInfo;
import com.fentenia.slauncher.db.ItemEntry;

import java.util.Comparator;
import java.util.Iterator;

final class PositionComparator implements Comparator {

    final DraggableGridViewPagerTestActivity activity;

    PositionComparator(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        AppInfo appInfo1 = (AppInfo) o1;
        AppInfo appInfo2 = (AppInfo) o2;
        return comparePositions(appInfo1, appInfo2);
    }

    private int comparePositions(AppInfo appInfo1, AppInfo appInfo2) {
        int i = 0;
        try {
            ItemEntry itemEntry1 = (ItemEntry) activity.entriesByComponent.get(appInfo1.componentName.flattenToString());
            ItemEntry itemEntry2 = (ItemEntry) activity.entriesByComponent.get(appInfo2.componentName.flattenToString());

            if (itemEntry1 == null) {
                itemEntry1 = new ItemEntry();
                itemEntry1.title = appInfo1.title.toString();
                itemEntry1.key = appInfo1.componentName.flattenToString();
                // E.g. maxPosition 20 with two entries already queued gives position 23.
                itemEntry1.position = (activity.maxPosition + activity.pendingInserts.size()) + 1;

                // A sort compares the same app many times, so the key scan keeps each app queued
                // once.
                Iterator iterator = activity.pendingInserts.iterator();
                boolean queued = false;
                while (iterator.hasNext()) {
                    ItemEntry item = (ItemEntry) iterator.next();
                    if (item.key.equals(itemEntry1.key)) {
                        queued = true;
                        break;
                    }
                }
                if (!queued) {
                    activity.pendingInserts.add(itemEntry1);
                }

                // The unknown app comes after apps with an entry, as its queued position does, and
                // is equal to other unknown apps.
                return itemEntry2 == null ? 0 : 1;
            } else if (itemEntry2 == null) {
                ItemEntry itemEntry3 = new ItemEntry();
                itemEntry3.title = appInfo2.title.toString();
                itemEntry3.key = appInfo2.componentName.flattenToString();
                itemEntry3.position = (activity.maxPosition + activity.pendingInserts.size()) + 1;

                Iterator iterator = activity.pendingInserts.iterator();
                boolean queued = false;
                while (iterator.hasNext()) {
                    ItemEntry item = (ItemEntry) iterator.next();
                    if (item.key.equals(itemEntry3.key)) {
                        queued = true;
                        break;
                    }
                }

                if (!queued) {
                    activity.pendingInserts.add(itemEntry3);
                }

                // Only the second app is unknown, so the first one sorts earlier.
                return -1;

            } else {
                if (itemEntry1.position > itemEntry2.position) {
                    i = 1;
                }

                // E.g. positions 3 and 7 give -1, and equal positions give 0.
                return i == 1 ? 1 : itemEntry1.position < itemEntry2.position ? -1 : 0;
            }
        } catch (Exception exception) {
        }

        // Reached only after a caught exception, such as a null title or component name; the two
        // apps then compare equal.
        return i;
    }
}
