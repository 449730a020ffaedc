/*
 * Preference click handler: logs the click, then has the LauncherSetting given at construction
 * show its theme chooser.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

/**
 * The theme sub-screen's icon theme entry opens the icon theme chooser.
 */
final class ThemeChooserClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    ThemeChooserClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        setting.showThemeChooser();
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
