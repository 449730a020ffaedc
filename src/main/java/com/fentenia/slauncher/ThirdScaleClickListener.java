/*
 * Preference click handler for one LauncherSetting: a click is logged, then the shared scale
 * dialog opens for that setting.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class ThirdScaleClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	ThirdScaleClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the scale dialog for the third scale preference; returns true.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		// The preference handed over is the setting's thirdScalePreference, not the clicked
		// preference.
		LauncherSetting.showScaleDialog(setting, setting, setting.thirdScalePreference);
		return true;
	}
}
