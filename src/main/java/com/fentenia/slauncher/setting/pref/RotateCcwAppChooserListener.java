/*
 * Click handler for a gesture preference. It hands the preference to the static logging hook of
 * its activity class and then opens that activity's app chooser for it.
 */
package com.fentenia.slauncher.setting.pref;

import android.preference.Preference;

/**
 * Logs the click and opens the app chooser for the clicked preference; true consumes it.
 */
final class RotateCcwAppChooserListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    RotateCcwAppChooserListener(GestureAndButtonsPrefActivity that) {
        this.activity = that;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        GestureAndButtonsPrefActivity.logPreferenceClick(preference);
        activity.openAppChooser(preference);
        return true;
    }
}
