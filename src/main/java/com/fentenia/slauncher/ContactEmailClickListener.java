/*
 * Logs the preference click, then opens an email through AppUtils whose subject is a string
 * resource formatted with the app's version name and whose body is the device's system
 * information.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.DeviceInfo;

final class ContactEmailClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	ContactEmailClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		AppUtils.sendEmail(setting, "support@mail.example", setting.getString(R.string.name, AppUtils.getVersionName(setting)), DeviceInfo.buildSystemInfo(setting));
		// Returning true tells the preference that the click has been handled.
		return true;
	}
}
