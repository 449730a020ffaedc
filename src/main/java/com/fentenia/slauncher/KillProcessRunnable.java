/*
 * Ends the current process by killing its own pid; resetToDefaultIcon posts it with a 200 ms
 * delay.
 */
package com.fentenia.slauncher;

import android.os.Process;

final class KillProcessRunnable implements Runnable {
    final IconEditor owner;

    KillProcessRunnable(IconEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        Process.killProcess(Process.myPid());
    }
}
