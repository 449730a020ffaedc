/*
 * A LongPressTouchLayout bound to the launcher that lets its superclass see every touch event and
 * then always claims it.
 */
package com.fentenia.slauncher.widget;

import android.view.MotionEvent;

import com.fentenia.slauncher.Launcher;
import com.fentenia.slauncher.LongPressTouchLayout;

/**
 * The launcher's blank widget (custom widget 8080): it keeps its cells free. It takes the touches
 * on it, so that a tap's release ends the pending long press.
 */
public final class SpaceWidget extends LongPressTouchLayout {
    public SpaceWidget(Launcher launcher) {
        super(launcher);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning true even for the down keeps the rest of the gesture, up included, coming to
        // this view.
        return true;
    }
}
