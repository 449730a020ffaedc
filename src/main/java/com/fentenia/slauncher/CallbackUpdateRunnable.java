/*
 * Passes the apps changed by a package event to bindAppsUpdated. It does so only if the callbacks
 * captured when the event was handled are still, by identity, the model's current non-null
 * callbacks; otherwise the update is dropped.
 */
package com.fentenia.slauncher;

import java.util.ArrayList;

final class CallbackUpdateRunnable implements Runnable {
	final PackageEventTask owner;
	private final ArrayList modifiedApps;
	private final LauncherCallbacks boundCallbacks;

	CallbackUpdateRunnable(PackageEventTask owner, LauncherCallbacks callbacks,
			ArrayList modified) {
		this.owner = owner;
		this.boundCallbacks = callbacks;
		this.modifiedApps = modified;
	}

	@Override
	public final void run() {
		LauncherCallbacks callbacks;

		if (owner.model.callbacks != null)
			callbacks = (LauncherCallbacks) owner.model.callbacks.get();
		else
			callbacks = null;

		if (callbacks == this.boundCallbacks && callbacks != null)
			this.boundCallbacks.bindAppsUpdated(this.modifiedApps);
	}
}
