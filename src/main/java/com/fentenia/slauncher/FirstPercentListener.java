/*
 * Keeps the first ratio dialog's label and the preference summary matching the seek bar while it
 * moves.
 */
package com.fentenia.slauncher;

import android.widget.SeekBar;
import android.widget.TextView;

final class FirstPercentListener
	implements SeekBar.OnSeekBarChangeListener
{
	final LauncherSetting setting;
	private final TextView textView;

	FirstPercentListener(LauncherSetting setting, TextView textView2)
	{
		this.setting = setting;
		textView = textView2;
	}

	/**
	 * Both touch callbacks are empty. Nothing is saved while the bar moves, and only
	 * FirstRatioOkListener stores the value.
	 */
	public final void onStopTrackingTouch(SeekBar seekBar) {}

	public final void onStartTrackingTouch(SeekBar seekBar) {}

	/**
	 * Shows raw progress as a percent in the label and the first ratio summary on every change;
	 * progress 40 shows "40%".
	 */
	public final void onProgressChanged(SeekBar arg0, int progress, boolean arg2)
	{
		textView.setText(String.valueOf(progress) + "%");
		// The summary changes even if the dialog is later dismissed without OK, although nothing
		// was stored.
		setting.firstRatioPreference.setSummary(String.valueOf(progress) + "%");
	}
}
