/*
 * Names the two places, desktop or drawer, where an item being edited is shown.
 */
package com.fentenia.slauncher;

/**
 * Where the launcher shows an item that is being edited: on the desktop or in the drawer.
 */
public enum LauncherState {
    WORKSPACE, APPS_CUSTOMIZE
}
