package com.fentenia.slauncher;

/**
 * Releases one app widget id on its own named thread rather than the caller's.
 */
final class AppWidgetDeleteThread extends Thread {
    private final int widgetId;
    final Launcher launcher;

    AppWidgetDeleteThread(Launcher launcher1, String threadName, int appWidgetId) {
        super(threadName);
        launcher = launcher1;
        widgetId = appWidgetId;
    }

    public final void run() {
        launcher.appWidgetHost.deleteAppWidgetId(widgetId);
    }
}
