/*
 * Logs the click and refreshes the settings screen through refreshSettings. The click is always
 * reported as handled.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class RefreshClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    RefreshClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        this.setting.refreshSettings();
        return true;
    }
}
