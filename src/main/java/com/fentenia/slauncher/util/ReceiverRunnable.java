/*
 * A Runnable holding the GoogleAnalyticsReceiver it was built with; run takes no action.
 */
package com.fentenia.slauncher.util;

final class ReceiverRunnable implements Runnable {
	final GoogleAnalyticsReceiver receiver;

	ReceiverRunnable(GoogleAnalyticsReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public final void run() {
	}
}
