/*
 * Logs the click and opens HelpActivity with two fixed integer extras. The extras are passed as
 * they are, and HelpActivity reads them.
 */
package com.fentenia.slauncher;

import android.content.Intent;
import android.preference.Preference;

import com.fentenia.slauncher.util.HelpActivity;

final class HomeHelpClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	HomeHelpClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		// Same as DrawerHelpClickListener except that switch_webview_select is 202 instead of 204.
		Intent intent = new Intent(setting, HelpActivity.class);
        // These extra names and values must match what HelpActivity reads; the drawer's help
        // listener uses the same keys.
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 202);
        setting.startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}
}
