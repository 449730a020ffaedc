/*
 * Fills a drawer page with one BubbleTextView per entry of appsView.widgets in the range last
 * given to setRange. Entries come in three kinds, told apart by runtime type: widget providers,
 * activities given as ResolveInfo, and PendingItemInfo for the launcher's own items. Each becomes
 * a PendingAddInfo that serves as the view's tag.
 */
package com.fentenia.slauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

/**
 * One page of the drawer's widgets tab: app widgets, shortcut makers and the launcher's own
 * widgets, each with its icon and label. Each one's tag is what it adds to the desktop, and a long
 * press drags it there.
 */
final class WidgetsPage extends AppsPage {
    private int start;
    private int end;

    WidgetsPage(Launcher launcher, AppsCustomizePagedView appsView) {
        super(launcher, appsView);
    }

    @Override
    public void setRange(int start, int end) {
        // The range is also kept here because buildPage reads it later.
        super.setRange(start, end);
        this.start = start;
        this.end = end;
    }

    @Override
    public void buildPage() {
        removeAllPageViews();
        PackageManager pm = launcher.getPackageManager();
        // The first desktop page's cell size and grid size the widget's holder, so the workspace
        // needs at least one page before this runs.
        CellLayout page = (CellLayout) Launcher.workspace.getChildAt(0);
        // The loop also stops at the list's end, so a range past it gives a short or empty page.
        for (int i = start; i < end && i < appsView.widgets.size(); i++) {
            Object entry = appsView.widgets.get(i);
            PendingAddInfo info;
            Drawable icon = null;
            if (entry instanceof AppWidgetProviderInfo) {
                AppWidgetProviderInfo provider = (AppWidgetProviderInfo) entry;
                info = new AppWidgetHolder(provider, page.getCellWidth(), page.getCellHeight(), page.columns, page.rows);
                info.title = provider.label;
                icon = pm.getDrawable(provider.provider.getPackageName(), provider.icon, null);
            } else if (entry instanceof ResolveInfo) {
                ResolveInfo activity = (ResolveInfo) entry;
                info = new PendingAddInfo();
                info.itemType = 1;
                info.componentName = new android.content.ComponentName(activity.activityInfo.packageName, activity.activityInfo.name);
                info.title = activity.loadLabel(pm);
                icon = activity.loadIcon(pm);
            } else {
                info = new PendingCustomInfo(((PendingItemInfo) entry).customType);
                info.title = ((PendingItemInfo) entry).title;
                // All of the launcher's own items share the same preview drawable.
                icon = launcher.getResources().getDrawable(R.drawable.widget_space_preview);
            }
            BubbleTextView view = (BubbleTextView) LayoutInflater.from(launcher).inflate(R.layout.application, this, false);
            // When there is no icon, the icon cache's default icon is used instead.
            view.bindItem(info, icon != null ? new BitmapIconDrawable(IconUtils.createIconBitmap(icon, launcher))
                    : new BitmapIconDrawable(launcher.iconCache.getDefaultIcon()));
            view.setOnLongClickListener(launcher);
            addView(view);
        }
    }
}
