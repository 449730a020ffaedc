/*
 * Logs the preference click, then starts the app rating flow through AppUtils.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.slauncher.util.AppUtils;

final class RateAppClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	RateAppClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		AppUtils.rateApp(setting);
		// Returning true marks the click as handled.
		return true;
	}
}
