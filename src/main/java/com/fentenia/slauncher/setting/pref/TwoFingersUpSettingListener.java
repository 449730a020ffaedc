/*
 * Click listener for the two-finger swipe-up row. It logs the click, passes it to
 * LauncherSetting.handlePreferenceClick with the activity, and returns false so the activity's
 * onPreferenceTreeClick still runs.
 */
package com.fentenia.slauncher.setting.pref;

import android.preference.Preference;

import com.fentenia.slauncher.LauncherSetting;

final class TwoFingersUpSettingListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    TwoFingersUpSettingListener(GestureAndButtonsPrefActivity act) {
        this.activity = act;
    }

    public final boolean onPreferenceClick(Preference preference)
    {
        LauncherSetting.logPreferenceClick(preference);
        LauncherSetting.handlePreferenceClick(this.activity, preference);

        return false;
    }
}
