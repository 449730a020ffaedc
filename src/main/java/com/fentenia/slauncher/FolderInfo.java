package com.fentenia.slauncher;

import java.util.ArrayList;

/**
 * A folder of apps (itemType 2); its apps are rows whose container is the folder's id.
 */
public class FolderInfo extends ItemInfo {
    public final ArrayList<ShortcutInfo2> contents = new ArrayList<ShortcutInfo2>();

    public FolderInfo() {
        itemType = 2;
    }
}
