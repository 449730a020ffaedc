package com.fentenia.slauncher.setting.pref;

import android.preference.Preference;

import com.fentenia.slauncher.util.AppUtils;

/**
 * Opens the key package's store page; returning true tells the preference framework the click is
 * already handled.
 */
final class OpenProKeyClickListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    OpenProKeyClickListener(GestureAndButtonsPrefActivity that) {
        this.activity = that;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppUtils.openStore(this.activity, "com.fentenia.slauncher.prokey");
        return true;
    }
}
