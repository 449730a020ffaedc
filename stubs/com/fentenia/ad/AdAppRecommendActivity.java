package com.fentenia.ad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fentenia.slauncher.theme.store.config.AppPicksConfigService;
import com.fentenia.slauncher.util.AppStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * Stand-in for the ad SDK's recommendation service (not served). It serves the ads written in the
 * local file {@link #getAdsPath()}, and appends the App Picks entries of the list that
 * AppPicksConfigService downloads from the content server. Both are
 * {"apps":[{"id", "title", "packageName", "url", "clickParam", "iconUrl", "iconPath", "adLink",
 * "appLink", "adExtra", "defaultIconName", "iconFlag", "rankIndex", "packageUrl", "twoLetterPack"}]}, the AdAppInfo fields. Opening an ad
 * opens its link as a view intent.
 */
public class AdAppRecommendActivity {
    public static String getAdsPath() {
        return AppStorage.getRootDir() + "/.ads/ads.json";
    }

    /**
     * A new list of the ads in the local file; empty when there is none.
     */
    public static ArrayList loadAds(Context context) {
        ArrayList ads = new ArrayList();
        try {
            parse(new String(Files.readAllBytes(new File(getAdsPath()).toPath()), StandardCharsets.UTF_8), ads);
        } catch (Exception e) {
        }
        return ads;
    }

    /**
     * Appends the App Picks entries; nothing when no list has been downloaded.
     */
    public static void appendAds(Context context, ArrayList ads) throws JSONException {
        String picks;
        try {
            picks = AppPicksConfigService.readList();
        } catch (Exception e) {
            return;
        }
        parse(picks, ads);
    }

    public static ArrayList<AdAppInfo> getRecommendApps(Context context) {
        return loadAds(context);
    }

    public static void openAd(Context context, String placementId, String url, String clickParam, int source, int type) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    private static void parse(String text, ArrayList ads) throws JSONException {
        JSONArray apps = new JSONObject(text).getJSONArray("apps");
        for (int i = 0; i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            AdAppInfo ad = new AdAppInfo();
            ad.id = app.optString("id");
            ad.title = app.optString("title");
            ad.packageName = app.optString("packageName");
            ad.url = app.optString("url");
            ad.clickParam = app.optString("clickParam");
            ad.iconUrl = app.optString("iconUrl", null);
            ad.iconPath = app.optString("iconPath", null);
            ad.adLink = app.optString("adLink");
            ad.appLink = app.optString("appLink");
            ad.adExtra = app.optInt("adExtra");
            ad.defaultIconName = app.optString("defaultIconName", null);
            ad.iconFlag = app.optBoolean("iconFlag");
            ad.rankIndex = app.optString("rankIndex");
            ad.packageUrl = app.optString("packageUrl");
            ad.twoLetterPack = app.optString("twoLetterPack");
            ads.add(ad);
        }
    }
}
