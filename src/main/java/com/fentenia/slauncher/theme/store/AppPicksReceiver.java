/*
 * Refreshes the store activity's app-picks tab icon when a broadcast with the app-picks-is-new
 * action arrives; null intents and other actions are ignored.
 */
package com.fentenia.slauncher.theme.store;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioButton;

import com.fentenia.slauncher.R;

final class AppPicksReceiver extends BroadcastReceiver {
	final KKStoreTabHostActivity activity;

	AppPicksReceiver(KKStoreTabHostActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context paramContext, Intent paramIntent) {
		if ((paramIntent != null)
				&& (TextUtils.equals(paramIntent.getAction(),
						"com.kk.launcher.ACTION_APP_PICKS_IS_NEW"))) {
			// The radio button is looked up only while it is not cached on the activity, so
			// updateAppPicksIcon has it to work on.
			if (this.activity.appPicksButton == null) {
				this.activity.appPicksButton = ((RadioButton) this.activity
						.findViewById(R.id.item_tab_apps));
			}
			this.activity.updateAppPicksIcon();
		}
	}
}
