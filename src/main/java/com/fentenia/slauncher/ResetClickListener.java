/*
 * Logs the preference click, then hands the reset over to the activity's own resetSettings method.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class ResetClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	ResetClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		setting.resetSettings();
		return true;
	}
}
