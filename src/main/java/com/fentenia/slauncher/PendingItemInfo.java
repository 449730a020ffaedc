/*
 * Extends ItemInfo with the widget's two identifiers and writes both into the row whenever the
 * item is saved.
 */
package com.fentenia.slauncher;

import android.content.ContentValues;
import android.view.View;

/**
 * A widget: on the desktop an app widget (itemType 4, by its appWidgetId) or one of the
 * launcher's own (itemType 5, by customType), and in the drawer's widgets tab one of the
 * launcher's own on offer.
 */
public class PendingItemInfo extends ItemInfo {
    /**
     * Starts at -1, and that is the value saved if no id is ever assigned.
     */
    public int appWidgetId = -1;
    public int customType;
    /** The widget's view while it is on the desktop. */
    View hostView;

    @Override
    void onAddToDatabase(ContentValues values) {
        super.onAddToDatabase(values);
        // Both columns are always written, whatever the itemType, so an unused one keeps its
        // default value.
        values.put("appWidgetId", appWidgetId);
        values.put("customType", customType);
    }
}
