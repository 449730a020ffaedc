/*
 * Handles settings messages. For what 0, msg.obj must be a ThemeItem; unless its package is the
 * launcher's own or "native", a new ThemeApplyThread applies it. For what 1, it searches themes
 * under a fixed package name; other codes are ignored.
 */
package com.fentenia.slauncher;

import android.os.Handler;
import android.os.Message;

import com.fentenia.slauncher.theme.ThemeItem;

final class SettingHandler extends Handler {
	final LauncherSetting setting;

	SettingHandler(LauncherSetting setting) {
		this.setting = setting;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			String pkg = ((ThemeItem) msg.obj).getPackageName();
			if (!pkg.equals("com.fentenia.slauncher")
					&& !pkg.equals("native")) {
				new ThemeApplyThread(this, pkg).start();
			}
			break;
		case 1:
			LauncherSetting.searchThemes(LauncherApplication.getAppContext(),
					"com.gau.go.launcherex.theme");
			break;
		}
	}
}
