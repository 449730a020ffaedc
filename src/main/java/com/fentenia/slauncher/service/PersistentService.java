/*
 * Keeps this service running and moves it into or out of the foreground on each start command,
 * based on the stored setting. From API 18 on, the BuildFlags switch must also be on. onBind
 * returns null, so clients cannot bind to it.
 */
package com.fentenia.slauncher.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.fentenia.common.config.BuildFlags;
import com.fentenia.slauncher.setting.prefs.SettingsStore;

public class PersistentService extends Service {
    public IBinder onBind(Intent intent) {

        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < 18)
        {
            if (SettingsStore.isForegroundServiceEnabled(this))
            {
                startForeground(42, new Notification());
            }
            else
            {
                // stopForeground(true) also removes the notification posted under id 42.
                stopForeground(true);
            }
        }
        else if ((BuildFlags.foregroundEnabled) && (SettingsStore.isForegroundServiceEnabled(this)))
        {
            startForeground(42, new Notification());
        }
        else
        {
            stopForeground(true);
        }

        // START_STICKY asks the system to recreate the service after it is killed, so the
        // foreground choice is made again.
        return START_STICKY;
    }
}
