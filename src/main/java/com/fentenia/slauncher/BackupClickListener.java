/*
 * Preference click handler that holds the LauncherSetting activity and opens its backup dialog.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

final class BackupClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	BackupClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		// Logs the click first, then shows the backup dialog for this activity; returns true.
		LauncherSetting.showBackupDialog(this.setting);
		// Returning true tells the preference framework the click is handled, so no default action
		// follows.
		return true;
	}
}
