/*
 * Runnable posted by ComponentLauncher.scheduleNotificationExpand that sets the launcher's
 * systemUiFlags and expands the status bar through the non-public StatusBarManager.expand method.
 * A missing status bar service skips the call, and reflection failures are only logged.
 */
package com.fentenia.slauncher.util;

import com.fentenia.slauncher.Launcher;

final class StatusBarExpander implements Runnable {
	private final Launcher launcher;

	StatusBarExpander(Launcher launcher) {
		super();
		this.launcher = launcher;
	}

	@Override
	public final void run() {
		Object statusBar = launcher.getSystemService("statusbar");

		try {
			Class statusBarManager = Class.forName("android.app.StatusBarManager");

			if (statusBar != null) {
				launcher.systemUiFlags = 1008;
				statusBarManager.getDeclaredMethod("expand", new Class[0]).invoke(statusBar, new Object[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
