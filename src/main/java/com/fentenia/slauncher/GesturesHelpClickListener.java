/*
 * Preference click handler that opens the help page with the fixed code 205 through
 * LauncherSetting.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class GesturesHelpClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	GesturesHelpClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(final Preference preference)
	{
		// Unlike the others, this does not log and returns false.
		LauncherSetting.openHelpPage(setting, setting, 205);
		// Returning false leaves the click unconsumed, so the preference's own click handling
		// still goes ahead.
		return false;
	}
}
