/*
 * Supplies the rows for one chooser tab from a list of AppInfo built once in the constructor. With
 * a header, it lists ten fixed actions, each with an icon, a title and an action id, and reserves
 * position 0 for a "none" row. Without a header, it lists either the activities that resolve the
 * given intent or a copy of the launcher's app model, sorted by title. Every position-based method
 * shifts by one when the header is present, and the click listeners apply the same shift when they
 * read items directly.
 */
package com.fentenia.slauncher.gesture;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenia.slauncher.AppInfo;
import com.fentenia.slauncher.IconUtils;
import com.fentenia.slauncher.LauncherAppState;
import com.fentenia.slauncher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ChooserListAdapter extends BaseAdapter {
    boolean hasHeader;
    /**
     * Holds only real entries; the header row has no item, so a row's item sits at position minus
     * one when hasHeader is set.
     */
    List items;
    /**
     * Template that createIntent copies; it is null for the actions adapter.
     */
    private Intent intent;
    private PackageManager packageManager;
    final AppChooserActivity activity;
    
    ChooserListAdapter(final AppChooserActivity activity, final Intent intent, final boolean hasHeader, final boolean launcherApps) {
        this.activity = activity;
        this.intent = intent;
        this.packageManager = activity.hostContext.getPackageManager();
        this.hasHeader = hasHeader;
        this.items = new ArrayList();
        // The actions adapter fills only its fixed rows and returns before any package query.
        if (this.hasHeader) {
            this.addItem(R.drawable.ic_gesture_drawer, R.string.gesture_action_drawer, 4);
            this.addItem(R.drawable.ic_gesture_system_settings, R.string.gesture_action_system_settings, 2);
            this.addItem(R.drawable.ic_gesture_widgets, R.string.gesture_action_widgets, 8);
            this.addItem(R.drawable.ic_gesture_fullscreen, R.string.gesture_action_fullscreen, 10);
            this.addItem(R.drawable.ic_gesture_notifications, R.string.gesture_action_notifications, 1);
            this.addItem(R.drawable.ic_gesture_recents, R.string.gesture_action_recents, 9);
            this.addItem(R.drawable.ic_gesture_overview, R.string.gesture_action_overview, 5);
            this.addItem(R.drawable.ic_gesture_search, R.string.gesture_action_search, 11);
            this.addItem(R.drawable.ic_gesture_voice_search, R.string.gesture_action_voice_search, 12);
            this.addItem(R.mipmap.ic_launcher_settings, R.string.gesture_action_launcher_settings, 3);
            return;
        }
        if (!launcherApps) {
            // Lists every activity that resolves the intent, for example each app offering
            // CREATE_SHORTCUT; each icon is rendered to a bitmap once, here.
            for (final ResolveInfo resolveInfo : this.packageManager.queryIntentActivities(intent, 0)) {
                final AppInfo appInfo = new AppInfo();
                appInfo.iconBitmap = IconUtils.createIconBitmap(resolveInfo.loadIcon(this.packageManager), activity.hostContext);
                appInfo.title = resolveInfo.loadLabel(this.packageManager);
                appInfo.componentName = new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                this.items.add(appInfo);
            }
            Collections.sort(this.items, new LabelComparator(this));
            return;
        }
        // The model's list is cloned, so sorting reorders the copy and not the launcher's own
        // list.
        this.items = (ArrayList) LauncherAppState.getInstance().getModel().allApps.apps.clone();
        Collections.sort(this.items, new LabelComparator(this));
    }
    
    /**
     * Rows built here carry an actionId and no componentName.
     */
    private void addItem(final int iconRes, final int titleRes, final int actionId) {
        final AppInfo appInfo = new AppInfo();
        appInfo.iconBitmap = IconUtils.createIconBitmap(this.activity.hostContext.getResources().getDrawable(iconRes), this.activity.hostContext);
        appInfo.title = this.activity.hostContext.getResources().getString(titleRes);
        appInfo.actionId = actionId;
        this.items.add(appInfo);
    }
    
    public final int getCount() {
        // The header adds one row; for example, ten actions plus the header give 11 rows.
        return this.items.size() + (this.hasHeader ? 1 : 0);
    }
    
    public final Object getItem(final int position) {
        if (this.hasHeader && position == 0) {
            return null;
        }
        return this.items.get(position - (this.hasHeader ? 1 : 0));
    }
    
    /**
     * Copies the template intent and aims it at the row's component, for example a CREATE_SHORTCUT
     * intent for one app's shortcut activity; the header row yields null.
     */
    public final Intent createIntent(final int position) {
        if (this.hasHeader && position == 0) {
            return null;
        }
        return new Intent(this.intent).setComponent(((AppInfo) this.items.get(position - (this.hasHeader ? 1 : 0))).componentName);
    }
    
    public final long getItemId(final int position) {
        if (this.hasHeader && position == 0) {
            // -1 marks the header row; SettingItemClickListener checks for this id.
            return -1L;
        }
        // Rows without a componentName, such as the fixed actions, throw here and fall back to
        // using their position as the id.
        try {
            return ((AppInfo) this.items.get(position - (this.hasHeader ? 1 : 0))).componentName.hashCode();
        }
        catch (Exception ex) {
            return position;
        }
    }
    
    public final View getView(final int position, View convertView, final ViewGroup viewGroup) {
        // Inflates a row only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity.hostContext).inflate(R.layout.gesture_chooser_item, viewGroup, false);
        }
        // The header row shows the "none" text and clears any icon left on a recycled view.
        if (this.hasHeader && position == 0) {
            ((TextView)convertView.findViewById(android.R.id.text1)).setText(this.activity.getString(R.string.gesture_action_none));
            ((ImageView)convertView.findViewById(android.R.id.icon)).setImageDrawable(null);
        }
        else {
            final AppInfo appInfo = (AppInfo) this.items.get(position - (this.hasHeader ? 1 : 0));
            ((TextView)convertView.findViewById(android.R.id.text1)).setText(appInfo.title);
            ((ImageView)convertView.findViewById(android.R.id.icon)).setImageDrawable(new BitmapDrawable(appInfo.iconBitmap));
        }
        return convertView;
    }
}
