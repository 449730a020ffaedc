/*
 * When run, refreshes the summaries shown on the LauncherSetting screen.
 */
package com.fentenia.slauncher;

final class SettingsRunnable
	implements Runnable
{
	final LauncherSetting setting;

	SettingsRunnable(LauncherSetting setting)
	{
		this.setting = setting;
	}
	public final void run()
	{
		LauncherSetting.refreshSummaries(setting);
	}
}
