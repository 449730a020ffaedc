/*
 * Stores the sort mode chosen in the drawer's dialog, then reloads the paged view and updates the
 * ruler's visibility. Mode 0 additionally opens another activity.
 */
package com.fentenia.slauncher;

import com.fentenia.slauncher.d.ChoiceListener;
import com.fentenia.draggablegridviewpager.DraggableGridViewPagerTestActivity;
import com.fentenia.slauncher.setting.prefs.SettingsStore;

/**
 * Keeps the sort mode picked in the drawer's sort dialog, then sorts the drawer anew.
 */
final class SortChangeListener implements ChoiceListener {
    final AppsCustomizeTabHost host;

    SortChangeListener(AppsCustomizeTabHost host) {
        this.host = host;
    }

    public void onSelected(int position) {
        SettingsStore.setSortMode(host.context, position);
        host.pagedView.refresh();
        host.updateRulerVisibility();
        // The custom order is the one the order editor keeps.
        if (position == 0) {
            // This starts only after the drawer has been re-sorted and the ruler updated.
            DraggableGridViewPagerTestActivity.start(host.context);
        }
    }
}
