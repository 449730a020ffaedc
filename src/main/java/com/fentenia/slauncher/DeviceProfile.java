/*
 * Holds the grid sizes copied from SettingsStore. The constructor and load() copy them all, and
 * callers read the fields directly. So a change in the settings takes effect only after load()
 * runs again. desktopRows and desktopColumns check the orientation on every call, so they follow
 * rotation without a reload.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.content.res.Configuration;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

/**
 * The live grid of the home screen, read from the settings when the process starts.
 */
public final class DeviceProfile {
    public int gridRows;
    public int gridColumns;
    public int landscapeGridRows;
    public int landscapeGridColumns;
    /**
     * Only the desktop grid has a landscape variant. The page and folder grids are the same in
     * both orientations. Folder.bind reads folderColumns and uses at least one column.
     */
    public int pageRows;
    public int pageColumns;
    public int folderRows;
    public int folderColumns;

    DeviceProfile(Context context) {
        load(context);
    }

    /**
     * Reads every grid from the settings again, e.g. after a restore.
     */
    void load(Context context) {
        gridRows = SettingsStore.getGridRows(context);
        gridColumns = SettingsStore.getGridColumns(context);
        landscapeGridRows = SettingsStore.getLandscapeGridRows(context);
        landscapeGridColumns = SettingsStore.getLandscapeGridColumns(context);
        pageRows = SettingsStore.getPageRows(context);
        pageColumns = SettingsStore.getPageColumns(context);
        folderRows = SettingsStore.getFolderRows(context);
        folderColumns = SettingsStore.getFolderColumns(context);
    }

    /** The desktop's rows in the context's orientation: in landscape, the landscape grid's. */
    int desktopRows(Context context) {
        return isLandscape(context) ? landscapeGridRows : gridRows;
    }

    /**
     * Chooses the way desktopRows does. For example, with gridColumns 4 and landscapeGridColumns
     * 6, a context in landscape gets 6 and any other orientation gets 4.
     */
    int desktopColumns(Context context) {
        return isLandscape(context) ? landscapeGridColumns : gridColumns;
    }

    private static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
