/*
 * Logs the click and opens the icon scale dialog when the preference is tapped; returning true
 * marks the click as handled.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class PreferenceClickListener implements
		android.preference.Preference.OnPreferenceClickListener {
	final LauncherSetting setting;

	PreferenceClickListener(LauncherSetting setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceClick(Preference pref) {
		LauncherSetting.logPreferenceClick(pref);
		setting.showIconScaleDialog(setting);
		return true;
	}
}
