/*
 * Lets the model post work to the launcher's thread and push full app lists, updates and package
 * removals.
 */
package com.fentenia.slauncher;

import java.util.ArrayList;

/**
 * What the model calls on the launcher when apps and items change.
 */
public interface LauncherCallbacks {
    boolean post(Runnable runnable);

    void bindAllApps(ArrayList apps);

    void bindAppsUpdated(ArrayList apps);

    void bindPackagesRemoved(ArrayList packageNames, ArrayList apps, boolean permanent);
}
