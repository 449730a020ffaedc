package com.fentenia.slauncher;

import android.preference.Preference;

final class ThirdColorClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	ThirdColorClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the scale dialog for the third scale preference; returns true.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.showScaleDialog(setting, setting, setting.thirdScalePreference);
		return true;
	}
}
