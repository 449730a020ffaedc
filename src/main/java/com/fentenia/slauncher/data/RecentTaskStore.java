/*
 * Keeps the started components in a private SharedPreferences file as one string joined with
 * semicolons. getInstance hands out one store per application context. Every read splits the
 * string afresh. addTask and removePackage each read the whole list, change it and write it back
 * with a synchronous commit. The methods are synchronized, so one thread's read-change-write on a
 * store doesn't interleave with another's.
 */
package com.fentenia.slauncher.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The apps that the launcher started, as flattened component names, oldest first. Each app is
 * kept once, at the place of its latest start.
 */
public class RecentTaskStore {
    private static RecentTaskStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private RecentTaskStore(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("recent_tasks", Context.MODE_PRIVATE);
    }

    public static synchronized RecentTaskStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Compares by identity, so a store built for a different application context object is
        // replaced.
        if (instance == null || instance.context != app) {
            instance = new RecentTaskStore(app);
        }
        return instance;
    }

    public synchronized List<String> getRecentTasks() {
        String tasks = prefs.getString("tasks", "");
        // The empty check matters: splitting an empty string would give one empty entry. The list
        // returned is new and can be changed.
        return tasks.isEmpty() ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(tasks.split(";")));
    }

    /** Records a start of the component; null is ignored. */
    public synchronized void addTask(ComponentName component) {
        if (component == null) {
            return;
        }
        List<String> tasks = getRecentTasks();
        // Removing before appending moves a repeat to the end, so [A, B, C] with A started again
        // gives [B, C, A].
        tasks.remove(component.flattenToString());
        tasks.add(component.flattenToString());
        prefs.edit().putString("tasks", TextUtils.join(";", tasks)).commit();
    }

    /**
     * Forgets every task of the package.
     */
    public synchronized void removePackage(String packageName) {
        List<String> tasks = getRecentTasks();
        ArrayList<String> kept = new ArrayList<String>();
        for (String task : tasks) {
            ComponentName component = ComponentName.unflattenFromString(task);
            // Entries that don't parse as a component are kept.
            if (component == null || !component.getPackageName().equals(packageName)) {
                kept.add(task);
            }
        }
        // Writes only when something was actually removed.
        if (kept.size() != tasks.size()) {
            prefs.edit().putString("tasks", TextUtils.join(";", kept)).commit();
        }
    }
}
