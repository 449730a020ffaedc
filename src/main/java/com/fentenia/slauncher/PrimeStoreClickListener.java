/*
 * Opens the store page for the package id given below through AppUtils, then logs an analytics
 * event for the click.
 */
package com.fentenia.slauncher;

import android.view.View;

import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.EventLogger;

final class PrimeStoreClickListener
	implements View.OnClickListener
{
	final LauncherSetting setting;

	PrimeStoreClickListener(LauncherSetting setting)
	{
		this.setting = setting;
	}

	public final void onClick(View view)
	{
		AppUtils.openStore(setting, "com.fentenia.slauncher.prokey");
		// The event is logged after the store has been opened.
		EventLogger.logEvent("Prime", "clickPrimeInSettingBottomGotoStore", "label");
	}
}
