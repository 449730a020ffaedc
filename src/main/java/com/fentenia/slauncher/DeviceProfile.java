package com.fentenia.slauncher;

import android.content.Context;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

/**
 * The live grid of the home screen, read from the settings when the process starts.
 */
public final class DeviceProfile {
    public int gridRows;
    public int gridColumns;

    DeviceProfile(Context context) {
        gridRows = SettingsStore.getGridRows(context);
        gridColumns = SettingsStore.getGridColumns(context);
    }
}
