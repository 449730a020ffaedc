/*
 * Placeholder for a widget being dropped, sized in cells from the provider's minimum size.
 */
package com.fentenia.slauncher;

import android.appwidget.AppWidgetProviderInfo;

/**
 * An app widget dragged from the widgets tab, with the span that its least size needs on the
 * desktop's cells.
 */
public class AppWidgetHolder extends PendingAddInfo {
    final AppWidgetProviderInfo info;

    AppWidgetHolder(AppWidgetProviderInfo info, int cellWidth, int cellHeight, int columns, int rows) {
        this.info = info;
        itemType = 4;
        componentName = info.provider;
        // Ceiling division clamped to the range 1..columns: a minWidth of 250 with 100-pixel cells
        // gives (250 + 99) / 100 = 3 cells.
        spanX = Math.max(1, Math.min(columns, (info.minWidth + cellWidth - 1) / Math.max(1, cellWidth)));
        spanY = Math.max(1, Math.min(rows, (info.minHeight + cellHeight - 1) / Math.max(1, cellHeight)));
    }
}
