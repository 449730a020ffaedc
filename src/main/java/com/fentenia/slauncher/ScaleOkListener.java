/*
 * Handles OK for a scale dialog that is shared by three scale preferences. It compares the stored
 * preference by identity with each of the activity's three scale preference fields and saves the
 * seek bar value through the matching SettingsStore setter, so one class serves all three dialogs.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.DialogInterface;
import android.preference.Preference;
import android.widget.SeekBar;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class ScaleOkListener
	implements DialogInterface.OnClickListener
{
	final LauncherSetting setting;
	private final Preference preference;
	private final Activity activity;
	private final SeekBar seekBar;
	ScaleOkListener(LauncherSetting setting, Preference preference, Activity activity, SeekBar seekBar)
	{
		this.setting = setting;
		this.preference = preference;
		this.activity = activity;
		this.seekBar = seekBar;
	}

	public final void onClick(DialogInterface dialog, int which)
	{
		// The seek bar starts at 0, which stands for a scale of 50%
		if (preference == setting.firstScalePreference)
		{
			// The progress is offset by 50 and divided by 100, so 0 stores 0.5, 50 stores 1.0 and
			// 100 stores 1.5.
			SettingsStore.setFirstScale(activity, (float)((seekBar.getProgress() + 50) / 100.0D));
		}
		else if (preference == setting.secondScalePreference)
		{
			SettingsStore.setSecondScale(activity, (float)((seekBar.getProgress() + 50) / 100.0D));
		}
		else if (preference == setting.thirdScalePreference)
		{
			// The same mapping applies here; a preference that is none of the three saves nothing
			// at all.
			SettingsStore.setThirdScale(activity, (float)((seekBar.getProgress() + 50) / 100.0D));
		}
	}
}
