/*
 * Handles a tap in the actions tab: the header row clears the gesture by storing action 0, and any
 * other row stores that row's actionId. Mode 0 writes the number as a string under the preference
 * key. The fling modes write it into the workspace fling shortcut with no app, URI or label.
 * applyAndFinish then learns whether something was assigned.
 */
package com.fentenia.slauncher.gesture;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

import com.fentenia.slauncher.AppInfo;
import com.fentenia.slauncher.Launcher;

final class SettingItemClickListener implements AdapterView.OnItemClickListener
{
    final AppChooserActivity activity;
    
    SettingItemClickListener(final AppChooserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        int action = 0;
        boolean assigned = false;
        // The header row is recognised by both its -1 id and position 0.
        if (id == -1L && position == 0) {
            // Header row: no action is assigned
            assigned = false;
        }
        else {
            // Shifts past the header row to find the tapped action.
            action = ((AppInfo) this.activity.defaultAdapter.items.get(position - (this.activity.defaultAdapter.hasHeader ? 1 : 0))).actionId;
            // A -1 action returns without writing anything or closing the chooser.
            if (action == -1) {
                return;
            }
            assigned = true;
        }
        switch (this.activity.mode) {
        case 0: {
            // Stores the number as text, for example action 4 becomes "4".
            PreferenceManager.getDefaultSharedPreferences(activity.hostContext).edit().putString(this.activity.prefKey, new StringBuilder().append(action).toString()).commit();
            break;
        }
        case FlingListener.FLING_DOWN:
        case FlingListener.FLING_UP: {
            AppChooserActivity.fillShortcut(Launcher.workspace.flingShortcut, action, null, null, null, this.activity.mode);
            break;
        }
        }
        this.activity.applyAndFinish(assigned);
    }
}
