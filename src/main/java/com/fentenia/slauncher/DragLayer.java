package com.fentenia.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The root of the launcher's window, over which items are dragged.
 */
public class DragLayer extends FrameLayout {
    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Brings the layer back to rest: no running animation, shown and opaque.
     */
    void reset() {
        clearAnimation();
        setAlpha(1f);
        setVisibility(VISIBLE);
    }

    // ---- the launcher's own widgets (App Picks) ----
    TouchController activeController;

    /**
     * The controller that took the current gesture (set on its touch down).
     */
    void setActiveController(TouchController controller) {
        activeController = controller;
    }
}
