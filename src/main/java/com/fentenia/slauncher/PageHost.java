/*
 * A single method hands the view the insets its content must stay clear of.
 */
package com.fentenia.slauncher;

import android.graphics.Rect;

/**
 * A view that keeps its content clear of the system bars.
 */
interface PageHost {
    void setInsets(Rect insets);
}
