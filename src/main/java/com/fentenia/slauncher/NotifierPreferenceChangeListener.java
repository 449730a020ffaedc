/*
 * Reacts to a switch tied to a companion app with a fixed package. Turning it off shows request
 * dialog 1004. Turning it on opens the app's settings activity when the app is installed, and
 * otherwise shows an install prompt and rejects the change.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.slauncher.util.AppUtils;

final class NotifierPreferenceChangeListener implements
        Preference.OnPreferenceChangeListener {
    final LauncherSetting setting;

    NotifierPreferenceChangeListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference,
            Object newValue) {
        if (!((Boolean) newValue).booleanValue()) {
            Launcher.showRequestDialog(this.setting, 1004);
        } else if (AppUtils.isAppInstalled(this.setting, "com.kk.notifier")) {
            AppUtils.launchApp(this.setting, "com.kk.notifier",
                    "com.kk.notifier.UnreadSettingActivity");
        } else {
            AppUtils.showInstallPrompt(this.setting, "com.kk.notifier");
            // Returning false leaves the switch off, because the app is not installed.
            return false;
        }
        return true;
    }
}
