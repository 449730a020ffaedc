/*
 * Describes one supported source launcher for migration: the package name recognized among home
 * apps, the provider authority queried for its layout, and the text shown in the picker.
 */
package com.fentenia.slauncher.migration;

public final class NovaLauncherInfo extends LauncherInfo {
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

    private final String pkgName = "com.teslacoilsw.launcher";
    private final String authority = "com.teslacoilsw.launcher.settings";
    private final String displayName = "Nova Launcher";
}
