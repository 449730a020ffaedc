/*
 * Logs the click twice, once through LauncherSetting and once through Slog, then asks
 * LauncherSetting to make this app the default launcher and refreshes its state.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.slauncher.util.Slog;

final class DefaultLauncherClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	DefaultLauncherClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		Slog.log("default_launcher", "default_launcher1");
		LauncherSetting.setDefaultLauncher(setting);
		// The state is refreshed after the request so that the screen reflects the result of
		// setDefaultLauncher.
		LauncherSetting.updateDefaultLauncherState(setting);
		return true;
	}
}
