/*
 * Releases one app widget id through the launcher's widget host on a separate named thread, so the
 * call runs off the caller's thread.
 */
package com.fentenia.slauncher;

final class AppWidgetDeleteThread extends Thread {
    private final int widgetId;
    final Launcher launcher;

    AppWidgetDeleteThread(Launcher launcher, String threadName, int appWidgetId) {
        super(threadName);
        this.launcher = launcher;
        widgetId = appWidgetId;
    }

    public final void run() {
        launcher.appWidgetHost.deleteAppWidgetId(widgetId);
    }
}
