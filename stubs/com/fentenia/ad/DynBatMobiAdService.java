package com.fentenia.ad;

import java.util.ArrayList;

/**
 * Stand-in for the dynamic BatMobi ad service (not served): its ad list is the ads of the local
 * ads file.
 */
public final class DynBatMobiAdService {
    public static ArrayList<AdAppInfo> getAdList() {
        return AdAppRecommendActivity.loadAds(null);
    }
}
