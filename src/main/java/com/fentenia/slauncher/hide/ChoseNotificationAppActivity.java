/*
 * Builds a single-choice list of every app with a launcher activity, sorted by display label, and
 * checks the row matching the current value. start puts the current value and the preference key
 * into the intent, and onCreate and onListItemClick read them back through getIntent. The labels
 * are added in the same order as apps, so a list position indexes straight into apps.
 */
package com.fentenia.slauncher.hide;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the launchable apps with the current choice checked. The app picked is saved as
 * "package;activity" under the preference key that the activity was started with, and it closes.
 */
public class ChoseNotificationAppActivity extends ListActivity {
    private List<ResolveInfo> apps;

    public static void start(Context context, String currentValue, String prefKey, int requestCode) {
        Intent intent = new Intent(context, ChoseNotificationAppActivity.class);
        intent.putExtra("current_value", currentValue);
        intent.putExtra("pref_key", prefKey);
        // From an activity, the caller gets a result under requestCode. Any other context starts a
        // new task and gets no result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PackageManager pm = getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Every matching activity in any package; an app with two launcher activities appears
        // twice.
        apps = pm.queryIntentActivities(launchable, 0);
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
        List<CharSequence> labels = new ArrayList<CharSequence>();
        for (ResolveInfo app : apps) {
            labels.add(app.loadLabel(pm));
        }
        setListAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_single_choice, labels));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        String current = getIntent().getStringExtra("current_value");
        for (int i = 0; i < apps.size(); i++) {
            // Calling equals on the computed value lets a null current value through, and then no
            // row is checked.
            if (valueOf(apps.get(i)).equals(current)) {
                getListView().setItemChecked(i, true);
            }
        }
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        SettingsStore.putString(this, getIntent().getStringExtra("pref_key"), valueOf(apps.get(position)));
        setResult(RESULT_OK);
        finish();
    }

    private static String valueOf(ResolveInfo app) {
        // Includes the activity's class name, so two activities of one app give different values.
        return app.activityInfo.packageName + ";" + app.activityInfo.name;
    }
}
