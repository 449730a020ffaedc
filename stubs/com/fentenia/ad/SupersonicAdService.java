package com.fentenia.ad;

import android.content.Context;

import com.fentenia.stats.StatsTracker;

import java.util.List;

/**
 * Stand-in for the Supersonic ad service (not served). Its ad packages are those of the ads that
 * AdAppRecommendActivity holds; installs of them are counted by the local stats tracker instead of
 * being reported.
 */
public final class SupersonicAdService {
    /**
     * The ad packages, each followed by ';'.
     */
    public static String getAdPackages() {
        StringBuilder packages = new StringBuilder();
        for (AdAppInfo ad : AdAppRecommendActivity.getRecommendApps(null)) {
            packages.append(ad.packageName).append(';');
        }
        return packages.toString();
    }

    public static void reportInstalls(List<String> packages, Context context) {
        for (String packageName : packages) {
            StatsTracker.getInstance(context).logEvent("supersonic_install_" + packageName);
        }
    }
}
