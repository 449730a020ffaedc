/*
 * A callback with the chosen action code, the view it came from and a tag object.
 */
package com.fentenia.slauncher.widget;

import android.view.View;

/**
 * Told which action of an item's action popup was chosen.
 */
public interface OnActionListener {
    void onAction(int action, View view, Object tag);
}
