/*
 * Settings click handler for the second ratio entry, which passes the LauncherSetting activity to
 * showSecondRatioDialog.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class SecondRatioClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * The activity, used as both arguments of the dialog helper.
	 */
	final LauncherSetting setting;

	SecondRatioClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the second ratio dialog; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.showSecondRatioDialog(setting, setting);
		return true;
	}
}
