/*
 * Copies the drawer's app list once, under its lock, sorts it and shows it with the
 * multiple-choice row layout. setApps hands in the caller's list of components, which is read to
 * tick rows and changed on every click, so the caller sees the choice without reading it back. The
 * checked state itself lives in the ListView, and setSelectionType decides whether one row or many
 * may be ticked.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Every app of the drawer as a row to tick. The ticked apps' components are kept in the list given
 * to setApps.
 */
public class SimpleAllAppsView extends ListView implements AdapterView.OnItemClickListener {
    /**
     * A sorted snapshot, so apps added to the model later do not appear.
     */
    final ArrayList apps = new ArrayList();
    /**
     * Replaced by the caller's list in setApps; until then, clicks go into this empty list.
     */
    ArrayList selected = new ArrayList();
    private final ArrayAdapter adapter;

    public SimpleAllAppsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        AppListManager list = LauncherAppState.getInstance().getModel().allApps;
        synchronized (list) {
            apps.addAll(list.apps);
        }
        Collections.sort(apps, LauncherModel.getAppComparator());
        adapter = new ArrayAdapter(context, android.R.layout.simple_list_item_multiple_choice, apps) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The layout's CheckedTextView gets the app title in place of the toString text
                // that ArrayAdapter set, and the app icon on its left.
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                AppInfo app = (AppInfo) apps.get(position);
                row.setText(app.title);
                row.setCompoundDrawablesWithIntrinsicBounds(new BitmapIconDrawable(app.iconBitmap), null, null, null);
                return row;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    /**
     * Ticks the apps whose components the list holds; later ticks change the list.
     */
    void setApps(ArrayList components) {
        selected = components;
        adapter.notifyDataSetChanged();
        for (int i = 0; i < apps.size(); i++) {
            // A component that is in the list but not among the apps ticks nothing and stays in
            // the list.
            setItemChecked(i, selected.contains(((AppInfo) apps.get(i)).componentName));
        }
    }

    /**
     * 1 lets one app be ticked, 2 many.
     */
    void setSelectionType(int type) {
        // The values match ListView's CHOICE_MODE_SINGLE (1) and CHOICE_MODE_MULTIPLE (2).
        setChoiceMode(type);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        ComponentName component = ((AppInfo) apps.get(position)).componentName;
        // ListView has already toggled the row when this runs, so the checked state read here is
        // the new one.
        if (!isItemChecked(position)) {
            selected.remove(component);
        } else {
            if (getChoiceMode() == CHOICE_MODE_SINGLE) {
                // In single mode the ListView unticks the previous row itself, so the list is
                // cleared to match.
                selected.clear();
            }
            selected.add(component);
        }
    }
}
