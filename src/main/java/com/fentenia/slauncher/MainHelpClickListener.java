/*
 * Settings click handler for the main help entry, which opens help page 201 from the settings
 * activity.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class MainHelpClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * The settings activity, passed as both of the first two arguments of openHelpPage.
	 */
	final LauncherSetting setting;

	MainHelpClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		// Logs the click, then opens help page 201; returning true marks the click handled.
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.openHelpPage(setting, setting, 201);
		return true;
	}
}
