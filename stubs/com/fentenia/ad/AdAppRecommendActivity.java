package com.fentenia.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.fentenia.slauncher.R;

/**
 * Stand-in for the App Picks list of the ad services, the content of the theme store's APPS tab
 * (TabSetupTask starts it with extra_switch_create = 101). It shows only the tab's title until
 * the App Picks list takes its place.
 */
public class AdAppRecommendActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.tab_apps);
        setContentView(text);
    }
}
