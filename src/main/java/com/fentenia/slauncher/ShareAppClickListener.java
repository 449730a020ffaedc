/*
 * Settings click handler for the share entry, which calls the activity's shareApp with the
 * activity itself as the argument.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class ShareAppClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	ShareAppClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		// Logs the click, then shares the app; returns true as handled.
		setting.shareApp(setting);
		return true;
	}
}
