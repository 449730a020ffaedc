/*
 * Preference click handler that logs the click and then opens the folder settings through static
 * helpers on LauncherSetting.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class FolderSettingsClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * The settings activity that owns the preference; it is passed as both arguments of
	 * openFolderSettings.
	 */
	final LauncherSetting setting;

	FolderSettingsClickListener(LauncherSetting setting)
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
