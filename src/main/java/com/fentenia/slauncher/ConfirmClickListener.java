/*
 * Saves the icon scale chosen on the dialog's seek bar when a dialog button is clicked.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.SeekBar;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class ConfirmClickListener implements
		android.content.DialogInterface.OnClickListener {
	final LauncherSetting setting;
	private final Activity activity;
	private final SeekBar seekBar;

	ConfirmClickListener(LauncherSetting setting, Activity activity,
			SeekBar seekBar) {
		this.setting = setting;
		this.activity = activity;
		this.seekBar = seekBar;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Adds 50 to the progress and divides by 100.0, so there is no integer truncation:
		// progress 30 gives 0.8 and progress 50 gives 1.0. Which button was clicked is not
		// checked.
		SettingsStore.setIconScale(this.activity, (float) ((this.seekBar.getProgress() + 50) / 100.0));
	}
}
