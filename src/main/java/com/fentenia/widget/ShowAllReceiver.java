/*
 * Handles the two broadcasts the show-all picks screen relies on. An app picks update reloads the
 * picks, refreshes the adapter and restarts auto scrolling, and a top-item tick advances the
 * banner one page.
 */
package com.fentenia.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

final class ShowAllReceiver extends BroadcastReceiver {
	
	final PicksShowAllActivity activity;

	ShowAllReceiver(PicksShowAllActivity activity){
			this.activity = activity;
	}
			
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			if (TextUtils.equals(intent.getAction(),
					"com.kk.launcher.ACTION_UPDATE_APP_PICKS")) {
				if (activity.adapter != null) {
					activity.loadPicks();
					activity.adapter.notifyDataSetChanged();
					activity.startAutoScroll();
				}
			} else if (TextUtils.equals(intent.getAction(),
					"com.kk.launcher.ACTION_UPDATE_PICKS_TOP_ITEM")) {
				if (activity.firstView != null) {
					// Wraps with modulo: page 2 of 3 gives topPosition 3 and so page 0.
					// topPosition is kept so that a rebuilt banner starts there.
					activity.topPosition = activity.firstView.getCurrentItem() + 1;
					activity.firstView.setCurrentItem(activity.topPosition % activity.topItems.size());
				}
			}
		}
	}

}
