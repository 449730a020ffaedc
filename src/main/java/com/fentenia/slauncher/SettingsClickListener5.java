package com.fentenia.slauncher;

import android.preference.Preference;

final class SettingsClickListener5
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	SettingsClickListener5(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the brightness dialog; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.showBrightnessDialog(setting, setting);
		return true;
	}
}
