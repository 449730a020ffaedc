/*
 * Settings click handler that opens the scale dialog for the activity's secondScalePreference.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class SecondScaleClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * Held so the click can reach the activity and its secondScalePreference.
	 */
	final LauncherSetting setting;

	SecondScaleClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the scale dialog for the second scale preference; returns true.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.showScaleDialog(setting, setting, setting.secondScalePreference);
		return true;
	}
}
