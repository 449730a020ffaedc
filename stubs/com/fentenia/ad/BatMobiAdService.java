package com.fentenia.ad;

import com.fentenia.slauncher.util.AppStorage;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the BatMobi ad service (not served). Game ads are the packages held in
 * {@link #gamePackages}, which nothing fills yet; an ad icon is read from the local file that its
 * url names.
 */
public final class BatMobiAdService {
    public static final ArrayList<String> gamePackages = new ArrayList<String>();

    public static List<String> getGamePackages() {
        synchronized (gamePackages) {
            return new ArrayList<String>(gamePackages);
        }
    }

    public static Bitmap loadIconBitmap(String url, String id, boolean save) {
        if (url == null) {
            return null;
        }
        return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
    }

    /** The ads of the local ads file that are games. */
    public static ArrayList<AdAppInfo> getGameAds(Context context) {
        ArrayList<AdAppInfo> games = new ArrayList<AdAppInfo>();
        List<String> packages = getGamePackages();
        for (Object ad : AdAppRecommendActivity.loadAds(context)) {
            if (packages.contains(((AdAppInfo) ad).packageName)) {
                games.add((AdAppInfo) ad);
            }
        }
        return games;
    }

    /** Where an ad's icon is kept once downloaded. */
    public static String getIconPath(String packageName) {
        return AppStorage.getRootDir() + "/.ads/icons/" + packageName;
    }
}
