package com.fentenia.slauncher;

/**
 * What the drawer shows: the apps or the widgets.
 */
public enum TabType {
    Applications, Widgets
}
