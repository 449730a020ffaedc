package com.fentenia.stats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the stats tracker service, which is not served: it counts each event in a local
 * preferences file instead of sending it.
 */
public final class StatsTracker {
    private static StatsTracker instance;
    private final SharedPreferences counts;

    private StatsTracker(Context context) {
        counts = context.getApplicationContext().getSharedPreferences("stats_events", Context.MODE_PRIVATE);
    }

    public static synchronized StatsTracker getInstance(Context context) {
        if (instance == null) {
            instance = new StatsTracker(context);
        }
        return instance;
    }

    public void logEvent(String event) {
        counts.edit().putInt(event, counts.getInt(event, 0) + 1).apply();
    }

}
