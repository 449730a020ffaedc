/*
 * Logs the preference click and opens the drawer settings through LauncherSetting, with the
 * activity passed as both arguments.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class DrawerSettingsClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	DrawerSettingsClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.openDrawerSettings(setting, setting);
		// Returning true marks the click as handled.
		return true;
	}
}
