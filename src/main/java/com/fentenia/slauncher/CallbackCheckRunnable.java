/*
 * Runs on the model's handler at the end of a package event. It checks, by identity, whether the
 * callbacks captured for that event are still the model's current, non-null callbacks.
 */
package com.fentenia.slauncher;

final class CallbackCheckRunnable implements Runnable {
	final PackageEventTask owner;
	private final LauncherCallbacks boundCallbacks;

	CallbackCheckRunnable(PackageEventTask owner, LauncherCallbacks callbacks) {
		this.owner = owner;
		this.boundCallbacks = callbacks;
	}

	@Override
	public final void run() {
		LauncherCallbacks callbacks;

		if (owner.model.callbacks != null)
			callbacks = (LauncherCallbacks) owner.model.callbacks.get();
		else
			callbacks = null;

		if (this.boundCallbacks == callbacks && callbacks != null) {
			LauncherCallbacks current = this.boundCallbacks;
		}
	}
}
