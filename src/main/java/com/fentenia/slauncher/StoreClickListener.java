/*
 * Settings click handler that logs the click, then starts the theme store with the LauncherSetting
 * activity as context and "THEME" as the tab to show.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.slauncher.theme.store.KKStoreTabHostActivity;

/**
 * The theme sub-screen's store entry opens the theme store on its themes tab.
 */
final class StoreClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    StoreClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        KKStoreTabHostActivity.start(setting, "THEME");
        return true;
    }
}
