/*
 * Opens a wallpaper app with a fixed package and class when it is installed, or its store page
 * when it is not. Unlike most listeners here, it does not log the click, and it always returns
 * true.
 */
package com.fentenia.slauncher;

import android.preference.Preference;

import com.fentenia.slauncher.util.AppUtils;

final class WallpaperClickListener implements Preference.OnPreferenceClickListener {
    final LauncherSetting setting;
    /**
     * The package and class are fixed in the constructor and used for both the install check and
     * the launch.
     */
    final String packageName;
    final String className;

    WallpaperClickListener(LauncherSetting setting) {
        this.setting = setting;
        this.packageName = "com.kk.wallpaper";
        this.className = "com.kk.wallpaper.main.MainWallpaper";
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (AppUtils.isAppInstalled(this.setting, this.packageName)) {
            AppUtils.launchApp(this.setting, this.packageName, this.className);
            return true;
        }
        AppUtils.openStore(this.setting, this.packageName);
        return true;
    }
}
