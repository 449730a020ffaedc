/*
 * Preference click handler bound to one LauncherSetting, which it hands to the static
 * openThemeSettings.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class ThemeSettingsClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	ThemeSettingsClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the theme settings; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		// The same setting is passed as both arguments of the static LauncherSetting method.
		LauncherSetting.openThemeSettings(setting, setting);
		return true;
	}
}
