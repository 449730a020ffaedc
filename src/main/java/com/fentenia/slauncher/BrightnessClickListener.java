/*
 * Settings-screen handler bound to the brightness preference; it keeps the LauncherSetting
 * activity and hands it to the static helpers that log the click and show the dialog.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class BrightnessClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	BrightnessClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the brightness dialog; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.showBrightnessDialog(setting, setting);
		return true;
	}
}
