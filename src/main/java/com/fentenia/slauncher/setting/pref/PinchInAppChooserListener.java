/*
 * Preference click handler. It passes the clicked preference to the creating activity's static
 * logging hook and then to that activity's app chooser, so the chooser opens on the same screen.
 */
package com.fentenia.slauncher.setting.pref;

import android.preference.Preference;

/**
 * Logs the click, then opens the app chooser for this preference; true marks it handled.
 */
final class PinchInAppChooserListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    PinchInAppChooserListener(GestureAndButtonsPrefActivity that) {
        this.activity = that;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        GestureAndButtonsPrefActivity.logPreferenceClick(preference);
        activity.openAppChooser(preference);
        return true;
    }
}
