/*
 * Reloads the whole app list through LauncherModel.loadAllApps, on whatever thread runs it, and
 * then passes it to bindAllApps. The load always happens; only the bind is skipped when the
 * captured callbacks are no longer the model's current non-null callbacks.
 */
package com.fentenia.slauncher;

import android.content.Context;

import java.util.ArrayList;

final class LoadAppsRunnable implements Runnable {
	final PackageEventTask owner;
	private final Context context;
	private final LauncherCallbacks boundCallbacks;

	LoadAppsRunnable(PackageEventTask owner, Context context,
			LauncherCallbacks callbacks) {
		this.owner = owner;
		this.context = context;
		this.boundCallbacks = callbacks;
	}

	@Override
	public final void run() {
		final ArrayList apps = LauncherModel.loadAllApps(this.context);
		LauncherCallbacks callbacks;

		if (owner.model.callbacks != null)
			callbacks = (LauncherCallbacks) owner.model.callbacks.get();
		else
			callbacks = null;

		if (this.boundCallbacks == callbacks && callbacks != null)
			this.boundCallbacks.bindAllApps(apps);
	}
}
