/*
 * Preference click handler holding the LauncherSetting it acts on; a click is logged and routed to
 * the static showThirdRatioDialog.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class ThirdRatioClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	ThirdRatioClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	/**
	 * Logs the click, then opens the third ratio dialog; returning true marks the click handled.
	 */
	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		// The held setting fills both arguments of the static call.
		LauncherSetting.showThirdRatioDialog(setting, setting);
		return true;
	}
}
