/*
 * Settings click handler that logs the preference and then opens the store listing of the pro key
 * package, using the settings activity as the context.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.slauncher.util.AppUtils;

final class ProKeyClickListener implements Preference.OnPreferenceClickListener {
    /**
     * The settings activity, used as the context for opening the store.
     */
    final LauncherSetting setting;

    ProKeyClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        // Always opens the store page for the pro key package and reports the click handled.
        AppUtils.openStore(this.setting, "com.fentenia.slauncher.prokey");
        return true;
    }
}
