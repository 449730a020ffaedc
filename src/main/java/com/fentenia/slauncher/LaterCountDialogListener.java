/*
 * Writes a fixed count of 8 under key_later_counts in the default shared preferences when the
 * dialog button is pressed.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

final class LaterCountDialogListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final Activity activity;

    LaterCountDialogListener(LauncherSetting setting, Activity activity) {
        this.setting = setting;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the value is stored before onClick returns.
        PreferenceManager.getDefaultSharedPreferences(this.activity)
                .edit().putInt("key_later_counts", 8).commit();
    }
}
