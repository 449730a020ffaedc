/*
 * Shows a first-run tip over the desktop until hide() takes it out of view.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A first-run tip laid over the desktop until it is dismissed.
 */
public class Cling extends FrameLayout {
    public Cling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void hide() {
        // GONE rather than INVISIBLE, so the tip gives up its layout space and no longer takes
        // touches.
        setVisibility(GONE);
    }
}
