/*
 * Preference click handler that logs the click and then opens the gesture settings through static
 * helpers on LauncherSetting.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class GestureSettingsClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * The settings activity that owns the preference; it is passed as both arguments of
	 * openGestureSettings.
	 */
	final LauncherSetting setting;

	GestureSettingsClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the gesture settings; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.openGestureSettings(setting, setting);
		return true;
	}
}
