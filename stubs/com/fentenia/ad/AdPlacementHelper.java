package com.fentenia.ad;

import android.content.Context;

/**
 * Stand-in for the ad SDK's placement helper (not served): the placement is named after the app.
 */
public final class AdPlacementHelper {
    public static String getPlacementId(Context context) {
        return context.getPackageName();
    }

    public static String getAdKey(Context context) {
        return getPlacementId(context);
    }

    /** The device's country, lower case ("in", "us", ...). */
    public static String getCountryCode(Context context) {
        return java.util.Locale.getDefault().getCountry().toLowerCase(java.util.Locale.US);
    }
}
