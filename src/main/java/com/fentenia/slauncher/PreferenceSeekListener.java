/*
 * Shows the seek bar's value as a percentage in a text view and in the summary of the preference
 * passed to the constructor.
 */
package com.fentenia.slauncher;

import android.preference.Preference;
import android.widget.SeekBar;
import android.widget.TextView;

final class PreferenceSeekListener implements
		android.widget.SeekBar.OnSeekBarChangeListener {
	final LauncherSetting setting;
	private final TextView textView;
	private final Preference pref;

	PreferenceSeekListener(LauncherSetting setting, TextView textView,
			Preference pref) {
		this.setting = setting;
		this.textView = textView;
		this.pref = pref;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The offset of 50 gives 50% at progress 0; progress 30 shows "80%".
		this.textView.setText("" + (progress + 50) + "%");
		pref.setSummary("" + (progress + 50) + "%");
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
	}
}
