/*
 * Lets the user pick a replacement icon from an icon pack. It loads the theme of the package named
 * by the package_name extra, takes that package's resources, and builds an ordered list of icon
 * names that IconGridAdapter turns into rows of drawables. A tap on an icon goes to
 * ChangeIconClickListener, which sends the bitmap back as the result and finishes.
 */
package com.fentenia.slauncher.desktop;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.ListView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.ThemeLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xml.sax.SAXException;

public class ChangeIconSelectActivity extends Activity {
    private final int columns = 5;
    View.OnClickListener iconClickListener;
    IconGridAdapter adapter;
    Resources resources;
    ListView listView;
    ThemeLoader theme;
    ArrayList iconNames;
    String packageName;
    private boolean hasCustomIcons;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_icon_select);
        this.setTitle(this.getIntent().getStringExtra("app_name"));
        this.packageName = this.getIntent().getStringExtra("package_name");
        this.theme = new ThemeLoader(false);

        // Any failure while loading the theme ends the activity before the list is built.
        try {
            this.theme.load(this, this.packageName);
        } catch (PackageManager.NameNotFoundException e) {
            this.finish();
            return;
        } catch (IOException e2) {
            this.finish();
            return;
        } catch (SAXException ex) {
            this.finish();
            return;
        } catch (Exception e3) {
            this.finish();
            return;
        }

        // IconGridAdapter resolves icon names against these resources; if the package is not found
        // they stay null.
        if (this.resources == null) {
            final PackageManager packageManager = this.getPackageManager();
            try {
                this.resources = packageManager.getResourcesForApplication(this.packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }

        try {
            this.iconNames = this.theme.getIconList();
            // An empty or missing icon list falls back to every key of the icon map, sorted by
            // IconNameComparator so that day-numbered names run 1, 2, up to 31.
            if (this.iconNames == null || this.iconNames.size() == 0) {
                final HashMap iconMap = this.theme.getIconMap();
                this.iconNames = new ArrayList(iconMap.keySet());
                Collections.sort(this.iconNames, new IconNameComparator(this));
                this.hasCustomIcons = false;
            } else {
                this.hasCustomIcons = true;
            }
        } catch (Exception e) {
            // ignore
        }

        this.listView = (ListView) this.findViewById(R.id.icon_select_list);
        this.adapter = new IconGridAdapter(this, this);
        this.listView.setAdapter(adapter);
        // Set after the adapter is made; the adapter reads this field in getView, not when it is
        // built.
        this.iconClickListener = new ChangeIconClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Ends the whole app process before the superclass call.
        Process.killProcess(Process.myPid());
        super.onDestroy();
    }
}
