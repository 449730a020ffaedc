/*
 * Handles clicks on the home-button screen-off checkbox. When the box reads checked, it shows a
 * caution dialog tied to request 1001 and unchecks the box; onActivityResult re-checks it only on
 * RESULT_OK. When the box reads unchecked, device admin is revoked only if the double-tap
 * screen-off box is off as well, since either box alone still needs it.
 */
package com.fentenia.slauncher.setting.pref;

import android.app.AlertDialog;
import android.preference.Preference;

import com.fentenia.slauncher.LauncherSetting;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.util.DialogUtils;

final class HomeButtonScreenOffLogListener implements Preference.OnPreferenceClickListener {
    final GestureAndButtonsPrefActivity activity;

    HomeButtonScreenOffLogListener(GestureAndButtonsPrefActivity paramRoot) {
        this.activity = paramRoot;
    }

    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);

        if (this.activity.homeButtonScreenOffPref.isChecked()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
            builder.setTitle(R.string.caution).setMessage(R.string.screenOffSupplement).setPositiveButton(R.string.pro, new DialogOptionListener(activity, 1001));
            DialogUtils.showDialog(this.activity, builder);
            this.activity.homeButtonScreenOffPref.setChecked(false);
        } else if (!this.activity.desktopDoubleTapScreenOffPref.isChecked()) {
            this.activity.disableDeviceAdmin(this.activity);
        }

        // Returning false passes the click on to the activity's onPreferenceTreeClick.
        return false;
    }
}
