/*
 * A plain holder with public mutable fields and no logic; whoever builds an entry sets the fields
 * directly.
 */
package com.fentenia.slauncher.theme.store.model;

/**
 * One theme or locker theme in the store's grids: the package, the name shown, the preview and
 * whether it is the current one.
 */
public class AppEntry {
    public String packageName;
    public String themeName;
    public String previewUrl;
    public String previewPath;
    public String previewName;
    public String path;
    public boolean selected;
    public int position;
    public int newHotTag;
}
