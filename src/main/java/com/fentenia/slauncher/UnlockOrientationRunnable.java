/*
 * Resets the launcher's requested orientation to unspecified when run, so the orientation again
 * follows the system's choice.
 */
package com.fentenia.slauncher;

import android.content.pm.ActivityInfo;

final class UnlockOrientationRunnable implements Runnable {
    final Launcher launcher;

    UnlockOrientationRunnable(Launcher launcher1) {
        launcher = launcher1;
    }

    public final void run() {
        launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
