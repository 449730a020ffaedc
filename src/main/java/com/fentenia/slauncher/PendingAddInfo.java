/*
 * Adds to ItemInfo only the component of the app being added.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;

/**
 * An item on its way to the desktop: what is added and where.
 */
public class PendingAddInfo extends ItemInfo {
    public ComponentName componentName;
}
