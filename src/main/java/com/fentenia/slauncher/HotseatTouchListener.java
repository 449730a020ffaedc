/*
 * Forwards touches on the four hotseat views to Launcher.onHotseatTouch. It gives virtual-key
 * haptic feedback on every finger-down, for any view it is attached to.
 */
package com.fentenia.slauncher;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

final class HotseatTouchListener implements View.OnTouchListener {
    final Launcher launcher;


    HotseatTouchListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (view.getId() == R.id.hotseat_left || view.getId() == R.id.hotseat_right || view.getId() == R.id.hotseat_right_1 || view.getId() == R.id.hotseat_right_2) {
            Launcher.onHotseatTouch(launcher, view, event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
