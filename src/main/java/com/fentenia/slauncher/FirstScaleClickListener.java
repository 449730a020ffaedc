/*
 * Opens the scale dialog for the first scale preference from a click on it.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class FirstScaleClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * Gives the dialog both the LauncherSetting activity and its firstScalePreference.
	 */
	final LauncherSetting setting;

	FirstScaleClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the scale dialog for the first scale preference; returns true.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.showScaleDialog(setting, setting, setting.firstScalePreference);
		return true;
	}
}
