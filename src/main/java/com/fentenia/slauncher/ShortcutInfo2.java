/*
 * Keeps the launch intent and a lazily fetched icon bitmap, and writes the title, the intent and
 * the icon type into the database row.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * An app or shortcut on the desktop or in the hotseat. Its icon comes from the icon cache unless
 * the row holds its own (iconType 1).
 */
public class ShortcutInfo2 extends ItemInfo {
    public Intent intent;
    /** The row's own icon, drawn instead of the cached one. */
    boolean customIcon;
    private Bitmap icon;

    ShortcutInfo2() {
        itemType = 1;
    }

    @Override
    public Intent getIntent() {
        return intent;
    }

    public Bitmap getIcon(IconCache iconCache) {
        // The cache is asked only while no bitmap is held. After that, the bitmap it returned, or
        // one set by setIcon, is returned every time.
        if (icon == null) {
            icon = iconCache.getIcon(intent);
        }
        return icon;
    }

    public void setIcon(Bitmap bitmap) {
        icon = bitmap;
    }

    public String getPackageName() {
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        // An explicit component wins over the package set on the intent; with neither, or with no
        // intent, null is returned.
        return component != null ? component.getPackageName() : intent.getPackage();
    }

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        values.put("title", title != null ? title.toString() : null);
        // The intent is stored as a URI string built with flags 0, and a null intent or title is
        // stored as null.
        values.put("intent", intent != null ? intent.toUri(0) : null);
        // Only a row with its own icon stores the bitmap's bytes; otherwise only iconType 0 is
        // written.
        if (customIcon) {
            values.put("iconType", 1);
            values.put("icon", bitmapToBytes(icon));
        } else {
            values.put("iconType", 0);
        }
    }
}
