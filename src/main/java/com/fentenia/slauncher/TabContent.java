/*
 * Lets the launcher drive each participating view through the same calls whichever way the move
 * goes; the toWorkspace flag tells which way it is.
 */
package com.fentenia.slauncher;

import android.view.View;

/**
 * A view that takes part in the move between the desktop and the drawer: onShow as the move is
 * prepared, onShowEnd as it starts, setProgress at each step (0 to 1) and onHide when it ends.
 */
interface TabContent {
    View getContentView();

    void onShow(Launcher l, boolean animated, boolean toWorkspace);

    void onShowEnd(Launcher l, boolean animated);

    void setProgress(float value);

    void onHide(Launcher l, boolean animated, boolean toWorkspace);
}
