/*
 * Runnable that applies the stored tab type, then makes the paged view transparent and animates it
 * back to full opacity over duration milliseconds.
 */
package com.fentenia.slauncher;

/**
 * Switches the drawer's content to the chosen tab, fading it in.
 */
final class TabChangeTask implements Runnable {
    final AppsCustomizeTabHost host;
    private final TabType type;
    private final int duration;

    TabChangeTask(AppsCustomizeTabHost host, TabType type, int duration) {
        this.host = host;
        this.type = type;
        this.duration = duration;
    }

    public void run() {
        host.applyTabType(type);
        // Alpha is reset to 0 first, so the fade always starts from invisible, even if an earlier
        // fade is still running.
        host.pagedView.setAlpha(0.0f);
        host.pagedView.animate().alpha(1.0f).setDuration(duration);
    }
}
