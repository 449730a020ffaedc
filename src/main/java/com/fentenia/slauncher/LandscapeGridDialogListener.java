/*
 * Applies the landscape grid size chosen in two number pickers. It writes rows and columns to the
 * in-memory profile's landscape fields, persists both through SettingsStore with the passed
 * activity as context, and updates the landscape grid summary.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class LandscapeGridDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final NumberPicker rowPicker;
    private final NumberPicker columnPicker;
    private final Activity activity;

    LandscapeGridDialogListener(LauncherSetting setting, NumberPicker rowPicker,
            NumberPicker columnPicker, Activity activity) {
        this.setting = setting;
        this.rowPicker = rowPicker;
        this.columnPicker = columnPicker;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.setting.profile.landscapeGridRows = this.rowPicker.getValue();
        this.setting.profile.landscapeGridColumns = this.columnPicker.getValue();
        SettingsStore.setLandscapeGridRows(this.activity, this.rowPicker.getValue());
        SettingsStore.setLandscapeGridColumns(this.activity, this.columnPicker.getValue());
        // The summary is built from the picker values. For example, 4 rows and 6 columns give "4 x
        // 6".
        this.setting.landscapeGridPref.setSummary(new StringBuilder(String.valueOf(this.rowPicker.getValue())).append(" x ").append(this.columnPicker.getValue()).toString());
    }
}
