/*
 * The constructor fixes itemType at 5 and takes spanX and spanY from WidgetViewFactory for the
 * given customType, so the span always matches that type.
 */
package com.fentenia.slauncher;

import android.graphics.Point;

/**
 * One of the launcher's own widgets dragged from the widgets tab, with its span.
 */
public class PendingCustomInfo extends PendingAddInfo {
    final int customType;

    PendingCustomInfo(int customType) {
        this.customType = customType;
        itemType = 5;
        Point span = WidgetViewFactory.getSpanSize(customType);
        spanX = span.x;
        spanY = span.y;
    }
}
