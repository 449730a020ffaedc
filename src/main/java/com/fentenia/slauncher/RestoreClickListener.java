/*
 * Settings click handler for the restore entry. It keeps the LauncherSetting activity so it can
 * pass it to the static showRestoreDialog.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class RestoreClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	RestoreClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		// Logs the click first, then shows the restore dialog for this activity; returns true.
		LauncherSetting.showRestoreDialog(this.setting);
		return true;
	}
}
