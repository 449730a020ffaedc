package com.fentenia.slauncher;

import android.preference.Preference;

final class SettingsClickListener7
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	SettingsClickListener7(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the folder settings; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.openFolderSettings(setting, setting);
		return true;
	}
}
