/*
 * Click listener for the pinch-in gesture row. It logs the click, lets
 * LauncherSetting.handlePreferenceClick act on it with the activity, and returns false so
 * onPreferenceTreeClick still runs.
 */
package com.fentenia.slauncher.setting.pref;

import android.preference.Preference;

import com.fentenia.slauncher.LauncherSetting;

final class PinchInSettingListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    PinchInSettingListener(GestureAndButtonsPrefActivity act) {
        this.activity = act;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.logPreferenceClick(preference);
        LauncherSetting.handlePreferenceClick(this.activity, preference);

        return false;
    }
}
