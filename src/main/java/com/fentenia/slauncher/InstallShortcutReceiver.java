/*
 * Filters the stored install queue of shortcut intent URIs. Entries whose package is in the given
 * list are removed, and the rest are written back synchronously.
 */
package com.fentenia.slauncher;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The queue of shortcuts that apps asked to install: intent URIs in the string set "apps_to_install".
 */
final class InstallShortcutReceiver {
    /**
     * Drops the queued shortcuts of the packages.
     */
    static void removeFromInstallQueue(SharedPreferences prefs, ArrayList<String> packageNames) {
        Set<String> queue = prefs.getStringSet("apps_to_install", null);
        // With no queue stored, nothing is written.
        if (queue == null) {
            return;
        }
        // The set returned by getStringSet must not be changed, so a new set is filled instead.
        HashSet<String> kept = new HashSet<String>();
        for (String uri : queue) {
            try {
                Intent intent = Intent.parseUri(uri, 0);
                // The package comes from the explicit component, else from the intent's package; a
                // null result matches no name in the list.
                String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
                if (packageNames.contains(pkg)) {
                    continue;
                }
            } catch (Exception e) {
            }
            kept.add(uri);
        }
        // commit writes synchronously, so the queue is saved when this returns.
        prefs.edit().putStringSet("apps_to_install", kept).commit();
    }
}
