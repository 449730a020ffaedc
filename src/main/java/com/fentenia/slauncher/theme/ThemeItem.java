/*
 * Holds one picker entry: its icon, label and package name. The package name is what the duplicate
 * check and the selection callback use.
 */
package com.fentenia.slauncher.theme;

import android.graphics.drawable.Drawable;

public final class ThemeItem
{

    public ThemeItem(ThemeChooser themechooser, Drawable drawable, String label, String packageName)
    {
        super();
        owner = themechooser;
        icon = drawable;
        this.label = label;
        this.packageName = packageName;
    }

    public final Drawable getIcon()
    {
        return icon;
    }

    /**
     * Called by ThemeListAdapter when the icon's bitmap is recycled, so later draws of this entry
     * show no icon.
     */
    public final void clearIcon()
    {
        icon = null;
    }

    public final String getLabel()
    {
        return label;
    }

    public final String getPackageName()
    {
        return packageName;
    }

    private Drawable icon;
    private String label;
    String packageName;
    final ThemeChooser owner;
}
