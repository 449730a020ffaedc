/*
 * Saves the first ratio dialog's seek bar value when OK is pressed.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class FirstRatioOkListener
	implements DialogInterface.OnClickListener
{
	final LauncherSetting setting;
	private final Activity activity;
	/**
	 * Read only at click time, so the value saved is the bar's position when OK is pressed.
	 */
	private final SeekBar seekBar;
	FirstRatioOkListener(LauncherSetting setting, Activity activity2, SeekBar seekBar2)
	{
		this.setting = setting;
		activity = activity2;
		seekBar = seekBar2;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// Stores progress as a fraction with no offset: progress 40 saves 0.4, and progress 0
		// saves 0.
		SettingsStore.setFirstRatio(activity, (float)((seekBar.getProgress() / 100.0D)));
	}
}
