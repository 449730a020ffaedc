/*
 * Long-press-menu row listener. It logs the click, opens the app chooser for this row's key, and
 * returns true so the activity's onPreferenceTreeClick is skipped.
 */
package com.fentenia.slauncher.setting.pref;

import android.preference.Preference;

final class LongPressMenuAppChooserListener implements Preference.OnPreferenceClickListener  {
    final GestureAndButtonsPrefActivity activity;

    LongPressMenuAppChooserListener(GestureAndButtonsPrefActivity paramRoot) {
        this.activity = paramRoot;
    }

    public final boolean onPreferenceClick(Preference preference) {
        this.activity.logPreferenceClick(preference);
        this.activity.openAppChooser(preference);

        return true;
    }
}
