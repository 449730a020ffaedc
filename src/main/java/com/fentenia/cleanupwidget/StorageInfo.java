/*
 * Reads total memory from the kernel's meminfo file and free memory from the ActivityManager, and
 * frees memory by asking the system to kill other packages' background processes; the methods
 * share no state.
 */
package com.fentenia.cleanupwidget;

import android.app.ActivityManager;
import android.content.Context;

import com.fentenia.slauncher.util.IoUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * The device's memory in bytes, and the freeing of it.
 */
public final class StorageInfo {
    /** MemTotal of /proc/meminfo; 0 when it can't be read. */
    public static long getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("MemTotal:")) {
                    // Every non-digit is stripped and the kB figure is scaled, so "MemTotal:
                    // 2048000 kB" becomes 2048000 × 1024 bytes.
                    return Long.parseLong(line.replaceAll("\\D+", "")) * 1024L;
                }
            }
        } catch (IOException e) {
        } finally {
            // This also runs after the early return, so the reader is closed on every path.
            IoUtils.closeQuietly(reader);
        }
        return 0L;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /** Frees memory by ending the background processes of every other app. */
    public static void refresh(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // The system may return null instead of an empty list.
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            for (String packageName : process.pkgList) {
                // The launcher's own package is skipped so it doesn't end its own processes.
                if (!packageName.equals(context.getPackageName())) {
                    am.killBackgroundProcesses(packageName);
                }
            }
        }
    }
}
