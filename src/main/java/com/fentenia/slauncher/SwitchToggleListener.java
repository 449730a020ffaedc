package com.fentenia.slauncher;

import android.preference.Preference;

final class SwitchToggleListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;

    SwitchToggleListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        // When the switch is on, it shows the screen-off caution for request 1002 and is forced back off. Otherwise
        // toggles refresh only if the linked toggle is off too.
        if (this.setting.togglePref.isChecked()) {
            LauncherSetting.showScreenOffCaution(this.setting, 1002);
            this.setting.togglePref.setChecked(false);
        } else if (!this.setting.linkedTogglePref.isChecked()) {
            this.setting.refreshToggles(this.setting);
        }
        return true;
    }
}
