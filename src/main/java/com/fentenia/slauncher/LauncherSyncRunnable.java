/*
 * Runnable that prepares the launcher's sync helper and then syncs, with prepare always called
 * first.
 */
package com.fentenia.slauncher;

final class LauncherSyncRunnable implements Runnable {
	final Workspace workspace;

	LauncherSyncRunnable(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		Workspace.launcher.getSyncHelper().prepare();
		Workspace.launcher.getSyncHelper().sync();
	}
}
