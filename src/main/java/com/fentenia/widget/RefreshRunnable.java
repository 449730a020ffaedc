/*
 * Makes one rotateAds call without rescheduling; WidgetReceiver sets resumeCount to -1 before
 * posting it, so that call rotates.
 */
package com.fentenia.widget;

final class RefreshRunnable implements Runnable {

	final AppPicksWidget widget;

	RefreshRunnable(AppPicksWidget widget){
		this.widget = widget;
	}

	public final void run() {
		widget.rotateAds();
	}
}
