/*
 * After logging the click, shows an alert that reports a successful reset and offers to email
 * support. The positive button is served by ResetConfirmOkListener, which is given this listener
 * to reach the activity, and the negative button has no listener, so it only closes the dialog.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.preference.Preference;

import com.fentenia.slauncher.util.DialogUtils;

final class ResetConfirmClickListener
	implements Preference.OnPreferenceClickListener
{
	final LauncherSetting setting;

	ResetConfirmClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final boolean onPreferenceClick(Preference preference)
	{
		LauncherSetting.logPreferenceClick(preference);
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		builder.setTitle(R.string.reset_success).setMessage(R.string.reset_email).setPositiveButton(R.string.contact_us, new ResetConfirmOkListener(this)).setNegativeButton(R.string.dont_send, null);
		// The built dialog is shown through DialogUtils with the activity rather than through the
		// builder.
		DialogUtils.showDialog(setting, builder);
		return true;
	}
}
