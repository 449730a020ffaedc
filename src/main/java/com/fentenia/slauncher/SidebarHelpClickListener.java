/*
 * Opens a help page through LauncherSetting, passing the activity in both slots, when the
 * preference is clicked.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class SidebarHelpClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	SidebarHelpClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(final Preference preference)
	{
		LauncherSetting.openHelpPage(setting, setting, 206);
		// Returning false leaves the click unhandled, so the preference's default click handling
		// still goes ahead.
		return false;
	}
}
