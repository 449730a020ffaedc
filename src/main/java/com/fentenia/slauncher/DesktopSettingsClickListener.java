/*
 * Opens the desktop settings from a click on their preference in LauncherSetting.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class DesktopSettingsClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * The same LauncherSetting is passed twice to openDesktopSettings, as the caller and as its
	 * second argument.
	 */
	final LauncherSetting setting;

	DesktopSettingsClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the desktop settings; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.openDesktopSettings(setting, setting);
		return true;
	}
}
