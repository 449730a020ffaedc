/*
 * When the dialog is confirmed, it resets the stored settings and then refreshes the toggle
 * preferences on the settings screen.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;

    ResetDialogListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SettingsStore.resetSettings(this.setting);
        this.setting.refreshToggles(this.setting);
    }
}
