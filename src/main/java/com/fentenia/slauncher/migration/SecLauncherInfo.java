/*
 * Describes one supported source launcher for migration: the package name used to detect it, the
 * content provider authority its favorites and screens come from, and its list label.
 */
package com.fentenia.slauncher.migration;

public final class SecLauncherInfo extends LauncherInfo {
    @Override
    public final String getAuthority() {
        return authority;
    }

    @Override
    public final String getPackageName() {
        return pkgName;
    }

    @Override
    public final String getDisplayName() {
        return displayName;
    }

    private final String pkgName = "com.helpdeskec.android.app.launcher";
    private final String authority = "com.helpdeskec.android.app.launcher.settings";
    private final String displayName = "Sec Launcher";
}
