/*
 * Applies the folder grid size chosen in two number pickers. It sets rows and columns in the
 * in-memory profile, persists them through SettingsStore with the passed activity as context, and
 * updates the preference summary.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class FolderGridDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final NumberPicker rowPicker;
    private final NumberPicker columnPicker;
    private final Activity activity;

    FolderGridDialogListener(LauncherSetting setting, NumberPicker rowPicker,
            NumberPicker columnPicker, Activity activity) {
        this.setting = setting;
        this.rowPicker = rowPicker;
        this.columnPicker = columnPicker;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The profile fields must be set first, because the summary below reads them back rather
        // than reading the pickers.
        this.setting.profile.folderRows = this.rowPicker.getValue();
        this.setting.profile.folderColumns = this.columnPicker.getValue();
        SettingsStore.setFolderRows(activity, rowPicker.getValue());
        SettingsStore.setFolderColumns(activity, columnPicker.getValue());
        // Example: 3 rows and 4 columns give the summary "3 x 4".
        this.setting.folderGridPref.setSummary(new StringBuilder(String.valueOf(this.setting.profile.folderRows)).append(" x ").append(this.setting.profile.folderColumns).toString());
    }
}
