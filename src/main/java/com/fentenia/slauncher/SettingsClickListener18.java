package com.fentenia.slauncher;

import android.preference.Preference;

final class SettingsClickListener18
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	SettingsClickListener18(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		// Logs the click, then shows the about dialog; returns true.
		setting.showAboutDialog(setting);
		return true;
	}
}
