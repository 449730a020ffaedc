/*
 * Runs when the dialog is confirmed. It stores "1" as the swipe-down gesture, flags the workspace
 * that gesture settings changed, shows entry 1 of the gesture array as the summary, and checks the
 * given checkbox.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class SwipeGestureConfirmListener implements DialogInterface.OnClickListener {
    final LauncherSetting setting;
    private final CheckBoxPreference preference;

    SwipeGestureConfirmListener(LauncherSetting setting, CheckBoxPreference checkBoxPreference) {
        this.setting = setting;
        this.preference = checkBoxPreference;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Workspace.gestureSettingChanged = true;
        SettingsStore.putString(this.setting, "pref_guesture_swipe_down", "1");
        // The summary uses index 1 of the gesture array, the same index as the stored value "1".
        this.setting.swipeDownPref.setSummary(this.setting.getResources().getStringArray(R.array.gesture_swipe_down_res)[1]);
        this.preference.setChecked(true);
    }
}
