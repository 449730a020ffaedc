/*
 * Opens the drawer help page in HelpActivity from a click on its preference.
 */
package com.fentenia.slauncher;

import android.content.Intent;
import android.preference.Preference;

import com.fentenia.slauncher.util.HelpActivity;

final class DrawerHelpClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	DrawerHelpClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
        // Opens HelpActivity with show_or_hide_title 101 and switch_webview_select 204;
        // HomeHelpClickListener passes 202 instead.
        Intent intent = new Intent(setting, HelpActivity.class);
        intent.putExtra("show_or_hide_title", 101);
        intent.putExtra("switch_webview_select", 204);
        // The LauncherSetting activity is the context, so the help page opens on top of the
        // settings.
        setting.startActivity(intent);
		return true;
	}
}
