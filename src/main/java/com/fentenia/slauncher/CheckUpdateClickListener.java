/*
 * Preference click handler that logs the click through LauncherSetting and starts
 * CheckUpdateActivity from the settings activity it holds.
 */
package com.fentenia.slauncher;

import android.content.Intent;
import android.preference.Preference;

import com.fentenia.slauncher.update.CheckUpdateActivity;

/**
 * The settings' "check for updates" entry opens the update screen, which asks the server.
 */
final class CheckUpdateClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    CheckUpdateClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        setting.startActivity(new Intent(setting, CheckUpdateActivity.class));
        // Returning true marks the click handled, so the preference takes no default action.
        return true;
    }
}
