/*
 * Mirrors the brightness seek bar into a dialog label and into the brightness preference summary
 * on every move, without saving anything; the start and stop tracking callbacks do nothing.
 */
package com.fentenia.slauncher;

import android.widget.SeekBar;
import android.widget.TextView;

final class BrightnessPercentListener
	implements SeekBar.OnSeekBarChangeListener
{
	final LauncherSetting setting;
	private final TextView textView;

	BrightnessPercentListener(LauncherSetting setting, TextView textView)
	{
		this.setting = setting;
		this.textView = textView;
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {}

	public final void onStartTrackingTouch(SeekBar seekBar) {}

	public final void onProgressChanged(SeekBar arg0, int progress, boolean arg2)
	{
		// Progress runs from 0 to 255 and is shown as a percentage
		textView.setText(String.valueOf(progress * 100 / 255) + "%");
		// Integer division truncates, so a progress of 128 gives 12800 / 255 = 50 and shows "50%",
		// while 255 gives exactly "100%".
		setting.brightnessPreference.setSummary(String.valueOf(progress * 100 / 255) + "%");
	}
}
