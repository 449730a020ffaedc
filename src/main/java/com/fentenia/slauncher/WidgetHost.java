/*
 * AppWidgetHost subclass whose only change is the kind of view it builds for each hosted widget.
 */
package com.fentenia.slauncher;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

/**
 * The launcher's widget host: the views of its app widgets are LauncherWidgetViews.
 */
public class WidgetHost extends AppWidgetHost {
    WidgetHost(Context context, int hostId) {
        super(context, hostId);
    }

    @Override
    protected AppWidgetHostView onCreateView(Context context, int appWidgetId, AppWidgetProviderInfo appWidget) {
        // Every provider gets a LauncherWidgetView; the widget id and provider info are not used
        // here.
        return new LauncherWidgetView(context);
    }
}
