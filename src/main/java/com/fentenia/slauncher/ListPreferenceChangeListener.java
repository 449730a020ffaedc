/*
 * Updates the list preference's summary for the newly chosen value, then also stores a list option
 * of "0" whenever that value parses to 7 or more.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class ListPreferenceChangeListener
	implements Preference.OnPreferenceChangeListener
{
	final LauncherSetting setting;

	ListPreferenceChangeListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceChange(Preference preference, Object obj)
	{
		LauncherSetting.updateListSummary(preference, obj);
		// The new value must be a numeric string; anything else makes parseInt throw
		// NumberFormatException.
		if (Integer.parseInt((String)obj) >= 7)
		{
			SettingsStore.setListOption(setting, "0");
		}
		// Returning true lets the preference accept and persist the new value.
		return true;
	}
}
