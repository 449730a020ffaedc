/*
 * Sends the user to the store page for a fixed browser package with a referrer URL, marks the
 * trial as started in the settings store, and logs the click.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.preference.Preference;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.EventLogger;

final class BrowserTrialClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    BrowserTrialClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        String referrerUrl = ReferrerUtil.getReferrerUrl("com.uc.browser.en");
        AppUtils.openStore((Context) this.setting, referrerUrl);
        // Zero means no install time has been recorded yet. Writing -1 replaces it, so later
        // clicks leave the stored value as it is.
        if (SettingsStore.getUcInstallTime(this.setting) == 0L) {
            SettingsStore.setUcInstallTime(this.setting, -1L);
        }
        try {
            // A failure in event logging is swallowed, and the click still returns true.
            EventLogger.logEvent("Setting", "clickGetOneDayTrial", "label");
        } catch (Exception e) {
        }
        return true;
    }
}
