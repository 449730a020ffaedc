/*
 * Opens the dock settings from a click on their preference in LauncherSetting.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class DockSettingsClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * The same LauncherSetting is passed twice to openDockSettings, as the caller and as its
	 * second argument.
	 */
	final LauncherSetting setting;

	DockSettingsClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the dock settings; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.openDockSettings(setting, setting);
		return true;
	}
}
