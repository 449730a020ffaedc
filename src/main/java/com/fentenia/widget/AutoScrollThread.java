/*
 * While the activity's autoScrollRunning flag is set, broadcasts every 3 seconds the top-item
 * update that ShowAllReceiver turns into a banner page advance.
 */
package com.fentenia.widget;

import android.content.Intent;

final class AutoScrollThread extends Thread {

	final PicksShowAllActivity activity;

	AutoScrollThread(PicksShowAllActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.autoScrollRunning) {
			try {
				Thread.sleep(3000);
			} catch (Exception  e) {
			}
			activity.sendBroadcast(new Intent("com.kk.launcher.ACTION_UPDATE_PICKS_TOP_ITEM"));
		}
	}
	
}
