/*
 * Pairs a launcher with an int counter that starts at zero, and implements LauncherMarker.
 */
package com.fentenia.slauncher;

final class LauncherStateHolder implements LauncherMarker {
    int count;
    final Launcher launcher;

    LauncherStateHolder(Launcher launcher) {
        this.launcher = launcher;
        count = 0;
    }
}
