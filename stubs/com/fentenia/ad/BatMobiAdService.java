package com.fentenia.ad;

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
}
