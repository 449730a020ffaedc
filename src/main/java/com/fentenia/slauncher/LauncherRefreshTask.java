/*
 * Runnable that asks the shared launcher to refresh its workspace with the flags true and false.
 */
package com.fentenia.slauncher;

final class LauncherRefreshTask implements Runnable {
	final Workspace workspace;

	LauncherRefreshTask(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		Workspace.launcher.refreshWorkspace(true, false);
	}
}
