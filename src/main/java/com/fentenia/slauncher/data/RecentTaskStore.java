package com.fentenia.slauncher.data;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The apps the user started recently, as flattened component names, oldest first, kept in a
 * preferences file.
 */
public final class RecentTaskStore {
    private final SharedPreferences prefs;

    private RecentTaskStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("recent_tasks", Context.MODE_PRIVATE);
    }

    public static RecentTaskStore getInstance(Context context) {
        return new RecentTaskStore(context);
    }

    public List<String> getRecentTasks() {
        String tasks = prefs.getString("tasks", "");
        return new ArrayList<String>(Arrays.asList(TextUtils.isEmpty(tasks) ? new String[0] : tasks.split(";")));
    }

    /**
     * Forgets every task of the package.
     */
    public void removePackage(String packageName) {
        List<String> tasks = getRecentTasks();
        ArrayList<String> kept = new ArrayList<String>();
        for (String task : tasks) {
            ComponentName component = ComponentName.unflattenFromString(task);
            if (component == null || !component.getPackageName().equals(packageName)) {
                kept.add(task);
            }
        }
        if (kept.size() != tasks.size()) {
            prefs.edit().putString("tasks", TextUtils.join(";", kept)).commit();
        }
    }
}
