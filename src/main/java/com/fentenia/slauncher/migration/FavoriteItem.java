/*
 * Plain record for one row copied during migration: grid position, spans, item and icon types,
 * intent and title strings and raw icon bytes, together with the copier that built it.
 */
package com.fentenia.slauncher.migration;

/**
 * One favorites row of the source launcher, as written to the same columns of this app's provider.
 */
final class FavoriteItem {
    long id;
    int itemType;
    int container;
    int screen;
    int cellX;
    int cellY;
    int spanX;
    int spanY;
    int iconType;
    String intent;
    String title;
    String iconPackage;
    String iconResource;
    byte[] icon;
    final LauncherDataCopier copier;

    private FavoriteItem(LauncherDataCopier copier) {
        this.copier = copier;
    }

    FavoriteItem(LauncherDataCopier copier, byte b) {
        this(copier);
    }
}
