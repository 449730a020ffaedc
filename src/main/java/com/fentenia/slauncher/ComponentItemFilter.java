/*
 * Item filter that collects workspace items whose component is in a given set. Matching children
 * of folders are grouped per folder in a shared map, and other matching items have their views
 * gathered into a shared list. A matching call returns true; a non-matching one returns false and
 * changes nothing.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

final class ComponentItemFilter implements ItemFilter {
    final Workspace workspace;
    private final HashSet components;
    private final HashMap folderItems;
    private final ArrayList views;
    private final HashMap viewMap;

    ComponentItemFilter(Workspace workspace, HashSet components, HashMap folderItems, ArrayList views, HashMap viewMap) {
        this.workspace = workspace;
        this.components = components;
        this.folderItems = folderItems;
        this.views = views;
        this.viewMap = viewMap;
    }

    @Override
    public final boolean filter(ItemInfo itemInfo, ItemInfo childInfo, ComponentName componentName) {
        if ((itemInfo instanceof FolderInfo)) {
            if (this.components.contains(componentName)) {
                ArrayList folderInfoList = null;
                FolderInfo folderInfo = (FolderInfo)itemInfo;
                // The per-folder list is created the first time a folder yields a match, so a
                // folder with two matching children ends with one list of two entries.
                if (this.folderItems.containsKey(folderInfo)) {
                    folderInfoList = (ArrayList)this.folderItems.get(folderInfo);
                } else {
                    folderInfoList = new ArrayList();
                    this.folderItems.put(folderInfo, folderInfoList);
                }
                folderInfoList.add((ShortcutInfo2) childInfo);
                return true;
            }
        } else if (this.components.contains(componentName)) {
            // The view is looked up by the child item, not the outer item; when the map has no
            // entry for it, null is added to the list.
            this.views.add((View)viewMap.get(childInfo));
            return true;
        }
        return false;
    }
}
