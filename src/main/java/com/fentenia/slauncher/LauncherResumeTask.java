/*
 * Runnable that makes the shared launcher run its queued resume tasks.
 */
package com.fentenia.slauncher;

final class LauncherResumeTask implements Runnable {
	final Workspace workspace;

	LauncherResumeTask(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public final void run() {
		Workspace.launcher.runResumeTasks();
	}
}
