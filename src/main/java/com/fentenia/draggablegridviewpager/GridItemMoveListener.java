/*
 * Handles a drag from oldPosition to newPosition by rewriting stored positions and moving the app
 * in the items list. The moved app's entry takes newPosition. Each app between the two positions
 * shifts one place toward the gap left behind. Every changed entry is queued in pendingUpdates; an
 * entry changed twice is queued twice and is written with its latest position. Lookups use the
 * list as it was before the move, so the list is changed only at the end.
 */
package com.fentenia.draggablegridviewpager;

import com.fentenia.slauncher.AppInfo;
import com.fentenia.slauncher.db.ItemEntry;

final class GridItemMoveListener implements OnItemMoveListener {

    final DraggableGridViewPagerTestActivity activity;

    GridItemMoveListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemMoved(int oldPosition, int newPosition) {

        if (activity.adapter != null) {

            AppInfo appInfo = activity.adapter.getAppInfo(oldPosition);
            String key = appInfo.componentName.flattenToString();
            ItemEntry itemEntry = (ItemEntry) activity.entriesByComponent.get(key);
            if (itemEntry != null) {
                itemEntry.position = newPosition;
                activity.pendingUpdates.add(itemEntry);
            }
            // Moving up, e.g. 5 to 2: the apps at 4, 3 and 2 get positions 5, 4 and 3.
            if (oldPosition > newPosition) {
                int i = oldPosition - 1;
                while (i > newPosition - 1) {
                    String shiftedKey = activity.adapter.getAppInfo(i).componentName.flattenToString();
                    ItemEntry shiftedEntry = (ItemEntry) activity.entriesByComponent.get(shiftedKey);
                    if (shiftedEntry != null) {
                        shiftedEntry.position = i + 1;
                        activity.pendingUpdates.add(shiftedEntry);
                    }
                    i--;
                }
            } else {
                // Moving down, e.g. 2 to 5: the apps at 3, 4 and 5 get positions 2, 3 and 4.
                for (int i2 = oldPosition + 1; i2 < newPosition + 1; i2++) {
                    String shiftedKey = activity.adapter.getAppInfo(i2).componentName.flattenToString();
                    ItemEntry shiftedEntry = (ItemEntry) activity.entriesByComponent.get(shiftedKey);
                    if (shiftedEntry != null) {
                        shiftedEntry.position = i2 - 1;
                        activity.pendingUpdates.add(shiftedEntry);
                    }
                }
            }
            activity.adapter.setNotifyOnChange(false);
            activity.adapter.removeItem(appInfo);
            activity.adapter.insertItem(appInfo, newPosition);
            // One notification after both list edits redraws the grid once in its new order.
            activity.adapter.notifyDataSetChanged();

        }
    }
}
