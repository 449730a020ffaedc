/*
 * Applies the home grid size chosen in two number pickers. It stores rows and columns in the
 * in-memory profile, persists both through SettingsStore with the passed activity as context, and
 * shows the new size as the grid preference's summary.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class GridDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final NumberPicker rowPicker;
    private final NumberPicker columnPicker;
    private final Activity activity;

    GridDialogListener(LauncherSetting setting, NumberPicker rowPicker,
            NumberPicker columnPicker, Activity activity) {
        this.setting = setting;
        this.rowPicker = rowPicker;
        this.columnPicker = columnPicker;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.setting.profile.gridRows = this.rowPicker.getValue();
        this.setting.profile.gridColumns = this.columnPicker.getValue();
        SettingsStore.setGridRows(this.activity, this.rowPicker.getValue());
        SettingsStore.setGridColumns(this.activity, this.columnPicker.getValue());
        // The summary reads the pickers directly. For example, 5 rows and 4 columns give "5 x 4".
        this.setting.gridPref.setSummary(new StringBuilder(String.valueOf(this.rowPicker.getValue())).append(
                " x ").append(this.columnPicker.getValue()).toString());
    }
}
