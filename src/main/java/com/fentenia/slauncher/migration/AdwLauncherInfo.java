/*
 * Describes one supported source launcher for migration: the package it is matched by, the
 * provider authority its favorites and screens are read from, and its name in the picker list.
 */
package com.fentenia.slauncher.migration;

public final class AdwLauncherInfo extends LauncherInfo {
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

    private final String pkgName = "org.adw.launcher";
    private final String authority = "org.adw.launcher.settings";
    private final String displayName = "AWD Launcher";
}
