/*
 * Runs a callback on a global layout, then removes itself from the tab host's view tree observer
 * so later layouts do not run the callback again.
 */
package com.fentenia.slauncher;

import android.view.ViewTreeObserver;

final class RunOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Runnable callback;
    private final AppsCustomizeTabHost tabHost;
    final Launcher launcher;


    RunOnLayoutListener(Launcher launcher1, Runnable runnable, AppsCustomizeTabHost appscustomizetabhost) {
        launcher = launcher1;
        callback = runnable;
        tabHost = appscustomizetabhost;
    }

    public final void onGlobalLayout() {
        callback.run();
        tabHost.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

}
