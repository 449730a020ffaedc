/*
 * A test on an item, its child and a component; an implementation returns true to pick the item.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;

/**
 * Picks items by component: itemInfo is the desktop item (or the folder), childInfo the app in it.
 */
interface ItemFilter {
    boolean filter(ItemInfo itemInfo, ItemInfo childInfo, ComponentName componentName);
}
