/*
 * Saves the brightness seek bar as the tab alpha in SettingsStore, but only when the dialog's OK
 * button is pressed; moving the bar alone stores nothing.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class BrightnessOkListener
	implements DialogInterface.OnClickListener
{
	final LauncherSetting setting;
	private final Activity activity;
	private final SeekBar seekBar;
	BrightnessOkListener(LauncherSetting setting, Activity activity, SeekBar seekBar)
	{
		this.setting = setting;
		this.activity = activity;
		this.seekBar = seekBar;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// The progress is inverted before saving, so a progress of 0 stores 255, 200 stores 55 and
		// 255 stores 0.
		SettingsStore.setTabAlpha(activity, 255 - seekBar.getProgress());
	}

}
