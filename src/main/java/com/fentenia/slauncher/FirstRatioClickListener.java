/*
 * Opens the first ratio dialog from a click on its preference in LauncherSetting.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class FirstRatioClickListener
	implements Preference.OnPreferenceClickListener
{
	/**
	 * The same LauncherSetting is passed twice to showFirstRatioDialog, as the caller and as its
	 * second argument.
	 */
	final LauncherSetting setting;

	FirstRatioClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the first ratio dialog; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		LauncherSetting.showFirstRatioDialog(setting, setting);
		return true;
	}
}
