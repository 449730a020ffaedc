/*
 * Guards the search-box checkbox. When a click leaves the box checked, it tests whether a search
 * app is available, and if not it unchecks the box and shows a toast. Search counts as available
 * when a fixed search package has a launch intent, or else when an intent for the system's global
 * search activity resolves.
 */
package com.fentenia.slauncher;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.Toast;

final class SearchBoxClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;
    /**
     * This stored checkbox, not the clicked preference passed to onPreferenceClick, is the one
     * read and changed.
     */
    private final CheckBoxPreference preference;

    SearchBoxClickListener(LauncherSetting setting,
            CheckBoxPreference checkBoxPreference) {
        this.setting = setting;
        this.preference = checkBoxPreference;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        LauncherSetting.logPreferenceClick(preference);
        // The result of the availability check becomes the click result, so an unavailable search
        // reports the click as not handled.
        if (this.preference.isChecked())
            return checkSearchAvailable(this.preference);
        return true;
    }

    /**
     * Any exception in the lookup leaves available false, so the box is unchecked and the toast
     * shown.
     */
    private boolean checkSearchAvailable(CheckBoxPreference checkBoxPreference) {
        boolean available = false;
        PackageManager pm;
        try {
            pm = this.setting.getPackageManager();
            Intent intent = pm
                    .getLaunchIntentForPackage("com.google.android.googlequicksearchbox");
            if (intent != null) {
                available = true;
            } else {
                // This is the fallback used when the fixed package has no launch intent.
                SearchManager searchManager = (SearchManager) this.setting
                        .getSystemService("search");
                ComponentName componentName = searchManager.getGlobalSearchActivity();
                Intent i = new Intent();
                i.setComponent(componentName);
                available = IntentResolver.canResolve(this.setting, i);
            }
        } catch (Exception e) {
        }
        if (!available) {
            checkBoxPreference.setChecked(false);
            Toast.makeText(this.setting,
                    this.setting.getString(R.string.search_not_available_2206),
                    Toast.LENGTH_SHORT).show();
        }
        return available;
    }
}
