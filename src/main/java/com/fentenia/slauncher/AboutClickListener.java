/*
 * Click listener for the about preference that hands the click to LauncherSetting, which logs it
 * and shows its dialog.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class AboutClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	AboutClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		// Logs the click, then shows the about dialog; returns true.
		setting.showAboutDialog(setting);
		// Returning true tells the preference the click has been handled.
		return true;
	}
}
