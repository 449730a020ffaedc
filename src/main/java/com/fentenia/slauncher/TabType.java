/*
 * TabChangeTask applies one of these to switch the drawer's content.
 */
package com.fentenia.slauncher;

/**
 * The tabs of the app drawer.
 */
public enum TabType {
    Applications, Widgets
}
