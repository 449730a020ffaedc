package com.fentenia.slauncher;

import java.util.ArrayList;

/**
 * Delivers removed package names and apps to the callbacks captured at post time. permanent is
 * true only for removal tasks.
 */
final class FinishBindRunnable implements Runnable {
	final PackageEventTask owner;
	private final ArrayList packageNames;
	private final ArrayList removedApps;
	private final LauncherCallbacks boundCallbacks;
	private final boolean permanent;

	FinishBindRunnable(PackageEventTask owner, LauncherCallbacks cb,
			ArrayList removedPackageNames, ArrayList removedApps,
			boolean removed_final) {
		this.owner = owner;
		this.boundCallbacks = cb;
		this.packageNames = removedPackageNames;
		this.removedApps = removedApps;
		this.permanent = removed_final;
	}

	@Override
	public final void run() {
		LauncherCallbacks callbacks;

		if (owner.model.callbacks != null)
			callbacks = (LauncherCallbacks) owner.model.callbacks.get();
		else
			callbacks = null;

		// If the current callbacks differ from the captured ones, or are null, the removal is not
		// delivered.
		if (this.boundCallbacks == callbacks && callbacks != null)
			this.boundCallbacks.bindPackagesRemoved(this.packageNames, this.removedApps, this.permanent);
	}
}
