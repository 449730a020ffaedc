/*
 * Runs the settings screen's applyTheme for one package on a new thread, not on the handler's
 * thread.
 */
package com.fentenia.slauncher;

final class ThemeApplyThread extends Thread {
	final SettingHandler handler;
	private final String pkg;

	ThemeApplyThread(SettingHandler settingHandler, String pkg) {
		this.handler = settingHandler;
		this.pkg = pkg;
	}

	@Override
	public final void run() {
		handler.setting.applyTheme(this.pkg);
	}
}
