/*
 * Passes a package removal to bindPackagesRemoved on the model's handler, with the removed package
 * names, the removed apps and whether the packages were uninstalled. The call is skipped when the
 * model's current callbacks are null or are not the same object captured when the event was
 * handled.
 */
package com.fentenia.slauncher;

import java.util.ArrayList;

final class FinishBindRunnable implements Runnable {
	final PackageEventTask owner;
	private final ArrayList packageNames;
	private final ArrayList removedApps;
	private final LauncherCallbacks boundCallbacks;
	private final boolean permanent;

	FinishBindRunnable(PackageEventTask owner, LauncherCallbacks callbacks,
			ArrayList removedPackageNames, ArrayList removedApps,
			boolean permanent) {
		this.owner = owner;
		this.boundCallbacks = callbacks;
		this.packageNames = removedPackageNames;
		this.removedApps = removedApps;
		this.permanent = permanent;
	}

	@Override
	public final void run() {
		LauncherCallbacks callbacks;

		if (owner.model.callbacks != null)
			callbacks = (LauncherCallbacks) owner.model.callbacks.get();
		else
			callbacks = null;

		if (this.boundCallbacks == callbacks && callbacks != null)
			this.boundCallbacks.bindPackagesRemoved(this.packageNames, this.removedApps, this.permanent);
	}
}
