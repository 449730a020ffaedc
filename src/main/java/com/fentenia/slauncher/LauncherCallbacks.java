package com.fentenia.slauncher;

/**
 * What the model calls on the launcher when apps and items change.
 */
public interface LauncherCallbacks {
    boolean post(Runnable runnable);
}
