/*
 * Shows the icon scale seek bar as a percentage in a text view and in the setting's scale
 * preference summary.
 */
package com.fentenia.slauncher;

import android.widget.SeekBar;
import android.widget.TextView;

final class PercentSeekListener implements
		android.widget.SeekBar.OnSeekBarChangeListener {
	final LauncherSetting setting;
	private final TextView textView;

	PercentSeekListener(LauncherSetting setting, TextView textView) {
		this.setting = setting;
		this.textView = textView;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
		// Progress is shifted by 50, so 0 shows "50%" and 50 shows "100%", matching the scale that
		// ConfirmClickListener saves.
		textView.setText("" + (i + 50) + "%");
		setting.scalePreference.setSummary("" + (i + 50) + "%");
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
