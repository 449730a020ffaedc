/*
 * Logs an analytics event that carries the preference's key under the "Setting" category.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.slauncher.util.EventLogger;

final class TrackPreferenceClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	TrackPreferenceClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		try
		{
			EventLogger.logEvent("Setting", preference.getKey(), "label");
		}
		catch (Exception ex)
		{
		}
		// Returning false lets the preference's default click handling continue.
		return false;
	}
}
