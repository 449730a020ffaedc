/*
 * Records itself as the singleton, hands its context to LauncherAppState, then builds that state
 * eagerly.
 */
package com.fentenia.slauncher;

import android.app.Application;
import android.content.Context;

/**
 * Starts the launcher's process-wide state before any activity runs.
 */
public class LauncherApplication extends Application {
    private static LauncherApplication instance;

    public static LauncherApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The context must be set before getInstance, whose constructor throws without it.
        LauncherAppState.setApplicationContext(this);
        LauncherAppState.getInstance();
    }
}
