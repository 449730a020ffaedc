package com.fentenia.slauncher;

import android.preference.Preference;

final class SettingsClickListener14
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	SettingsClickListener14(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(final Preference preference)
	{
		// Unlike the others, this does not log and returns false.
		LauncherSetting.openHelpPage(setting, setting, 206);
		return false;
	}
}
