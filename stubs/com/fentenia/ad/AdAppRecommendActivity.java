package com.fentenia.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.fentenia.slauncher.R;

import java.util.ArrayList;

/**
 * Stand-in for the ad SDK's recommendation service and its App Picks list (not served), the
 * content of the theme store's APPS tab (TabSetupTask starts it with extra_switch_create = 101).
 * It serves the ads held in {@link #ads}, which nothing fills yet, and shows only the tab's title
 * until the App Picks list takes its place. Opening an ad opens its link.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.tab_apps);
        setContentView(text);
    }
}
