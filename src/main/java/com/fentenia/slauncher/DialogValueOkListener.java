/*
 * Carries an int fixed at construction into LauncherSetting.requestDeviceAdmin when the dialog's
 * OK button is pressed.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

final class DialogValueOkListener
	implements DialogInterface.OnClickListener
{
	final LauncherSetting setting;
	/**
	 * Passed unchanged to requestDeviceAdmin; it is never read anywhere else.
	 */
	private final int value;

	DialogValueOkListener(LauncherSetting setting, int value)
	{
		this.setting = setting;
		this.value = value;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		LauncherSetting.requestDeviceAdmin(setting, setting, value);
	}
}
