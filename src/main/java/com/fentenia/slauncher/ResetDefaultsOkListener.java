/*
 * Resets all stored settings through SettingsStore when the dialog's OK button is pressed.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class ResetDefaultsOkListener
	implements DialogInterface.OnClickListener
{
	final LauncherSetting setting;

	ResetDefaultsOkListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		SettingsStore.resetSettings(setting);
	}
}
