package com.fentenia.stats;

import android.content.Context;

/**
 * Stand-in for the ad statistics reporter, which is not served: installs, shows and clicks are
 * counted through the local StatsTracker instead of being reported.
 */
public final class AdStatsReporter {
    private static AdStatsReporter instance;
    private final StatsTracker tracker;

    private AdStatsReporter(Context context) {
        tracker = StatsTracker.getInstance(context);
    }

    public static synchronized AdStatsReporter getInstance(Context context) {
        if (instance == null) {
            instance = new AdStatsReporter(context);
        }
        return instance;
    }

    public void onAppInstalled(String packageName) {
        tracker.logEvent("install_" + packageName);
    }

    public void report(String adId, int type) {
        tracker.logEvent("ad_" + type + "_" + adId);
    }

    public void reportClick(String packageName, int type) {
        tracker.logEvent("click_" + type + "_" + packageName);
    }
}
