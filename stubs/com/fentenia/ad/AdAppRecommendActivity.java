package com.fentenia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for the ad SDK's recommendation service (not served). It serves the ads held in
 * {@link #ads}, which nothing fills yet: loading them comes with the App Picks work. Opening an ad
 * opens its link.
 */
public class AdAppRecommendActivity extends Activity {
    /** The ads that the service holds. */
    public static final ArrayList<AdAppInfo> ads = new ArrayList<AdAppInfo>();

    public static ArrayList<AdAppInfo> getRecommendApps(Context context) {
        synchronized (ads) {
            return new ArrayList<AdAppInfo>(ads);
        }
    }

    public static void openAd(Context context, String placementId, String url, String clickParam, int source, int type) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
