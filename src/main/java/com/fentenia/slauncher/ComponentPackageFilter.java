/*
 * Item filter that matches any item whose component belongs to one of a set of package names,
 * recording each matched component in a shared set so a later pass can act on exactly those
 * components.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;

import java.util.HashSet;

final class ComponentPackageFilter implements ItemFilter {
    final Workspace workspace;
    private final HashSet packageNames;
    private final HashSet components;

    ComponentPackageFilter(Workspace workspace, HashSet packageNames, HashSet components) {
        this.workspace = workspace;
        this.packageNames = packageNames;
        this.components = components;
    }

    @Override
    public final boolean filter(ItemInfo itemInfo, ItemInfo childInfo, ComponentName componentName) {
        if (this.packageNames.contains(componentName.getPackageName())) {
            this.components.add(componentName);
            return true;
        }
        return false;
    }
}
