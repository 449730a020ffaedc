/*
 * Preference click handler that logs the click and opens the hidden-apps dialog through a static
 * helper on LauncherSetting.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class HiddenAppsClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * The settings activity that owns the preference and hosts the dialog.
	 */
	final LauncherSetting setting;

	HiddenAppsClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		// Logs the click, then shows the hidden apps dialog; returns true.
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.showHiddenAppsDialog(setting);
		return true;
	}
}
