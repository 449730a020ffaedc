/*
 * Rotates the widget's ads and reschedules itself 20 seconds later only when a rotation happened.
 */
package com.fentenia.widget;

final class RotateRunnable implements Runnable {
	
	final AppPicksWidget widget;

	RotateRunnable(AppPicksWidget widget){
		this.widget = widget;
	}

	public final void run() {
		if (widget.rotateAds())
			widget.handler.postDelayed(widget.rotateTask, 20000);
	}
}
