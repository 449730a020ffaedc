/*
 * Runnable that asks host's tabBar for a new layout and makes host's contentGroup fully opaque
 * again.
 */
package com.fentenia.slauncher;

/**
 * Lays the tab bar out at its new width and shows the tab bar's row.
 */
final class ResizeTask implements Runnable {
    final AppsCustomizeTabHost host;

    ResizeTask(AppsCustomizeTabHost host) {
        this.host = host;
    }

    public void run() {
        host.tabBar.requestLayout();
        host.contentGroup.setAlpha(1.0f);
    }
}
