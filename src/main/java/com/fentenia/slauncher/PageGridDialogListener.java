package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

/**
 * Applies the page row and column pickers when the dialog button is pressed.
 */
final class PageGridDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final NumberPicker rowPicker;
    private final NumberPicker columnPicker;
    private final Activity activity;

    PageGridDialogListener(LauncherSetting setting, NumberPicker numberPicker,
            NumberPicker numberPicker2, Activity activity) {
        this.setting = setting;
        this.rowPicker = numberPicker;
        this.columnPicker = numberPicker2;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both the in-memory profile and the store get the picked size, so the running launcher
        // and the next start agree.
        this.setting.profile.pageRows = this.rowPicker.getValue();
        this.setting.profile.pageColumns = this.columnPicker.getValue();
        SettingsStore.setPageRows(this.activity, this.rowPicker.getValue());
        SettingsStore.setPageColumns(this.activity, this.columnPicker.getValue());
        // Summary uses the profile values just written, so 5 and 4 give "5 x 4".
        this.setting.pageGridPref.setSummary(new StringBuilder(String.valueOf(this.setting.profile.pageRows)).append(" x ").append(this.setting.profile.pageColumns).toString());
    }
}
