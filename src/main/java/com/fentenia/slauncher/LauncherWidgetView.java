/*
 * Lets touches pass to the widget's own views until a long press fires, then takes over the
 * gesture. From that point, intercepting sends the child views a cancel and the rest of the events
 * come here. Both the detector and the framework's own long press are cancelled on up, cancel and
 * cancelLongPress.
 */
package com.fentenia.slauncher;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

/**
 * An app widget on the desktop: a long press on it, over whatever its own views do, is the
 * launcher's (drag or item menu).
 */
public class LauncherWidgetView extends AppWidgetHostView {
    private final LongPressDetector longPressHelper = new LongPressDetector(this);

    public LauncherWidgetView(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the long press has fired, the detector is reset and the gesture is taken away from
        // the child views.
        if (longPressHelper.wasLongPressed()) {
            longPressHelper.cancelLongPress();
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every down starts the long-press timer, and up or cancel stops it, so a short
                // tap never reaches the timeout.
                longPressHelper.scheduleLongPress();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                longPressHelper.cancelLongPress();
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            longPressHelper.cancelLongPress();
        }
        // Returns true so the rest of an intercepted gesture keeps being delivered to this view.
        return true;
    }

    @Override
    public void cancelLongPress() {
        // Clears the framework's pending long press and the detector's together.
        super.cancelLongPress();
        longPressHelper.cancelLongPress();
    }
}
