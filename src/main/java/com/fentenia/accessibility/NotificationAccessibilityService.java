/*
 * Keeps a static handle to the connected instance so that other code can switch the service off
 * through disable(); onServiceConnected sets the handle, onUnbind clears it, and incoming events
 * are ignored.
 */
package com.fentenia.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;

/**
 * The accessibility service of the settings' notification box. The system runs it while the user
 * has it on in the accessibility settings; it listens to notification events (see its config).
 */
public class NotificationAccessibilityService extends AccessibilityService {
    private static NotificationAccessibilityService running;

    @Override
    protected void onServiceConnected() {
        running = this;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        running = null;
        return super.onUnbind(intent);
    }

    /**
     * Stops the running service. Apps can't switch a service off in the system settings; from
     * Android 7 a running service can turn itself off.
     */
    public static void disable(Context context) {
        // running is null before the service connects and after it unbinds, and disableSelf exists
        // only from API 24, so on older systems the call does nothing.
        if (running != null && Build.VERSION.SDK_INT >= 24) {
            running.disableSelf();
        }
    }
}
