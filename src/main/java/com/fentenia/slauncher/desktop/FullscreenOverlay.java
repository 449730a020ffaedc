/*
 * Black full-screen view shown over the launcher window. It takes every touch and removes itself
 * on a double tap, or 15 seconds after scheduleRemoval is called, in which case the launcher is
 * told first through onOverlayTimeout. Removal takes the launcher out of fullscreen and cancels
 * both pending runnables.
 */
package com.fentenia.slauncher.desktop;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.fentenia.slauncher.Launcher;
import com.fentenia.slauncher.util.ComponentLauncher;

public final class FullscreenOverlay extends FrameLayout {
    private Handler handler = new Handler();
    Launcher launcher;
    Runnable removeRunnable = new RemoveOverlayRunnable(this);
    Runnable hideUiRunnable = new HideSystemUiRunnable(this);
    private GestureDetector gestureDetector = new GestureDetector(new DoubleTapListener(this));

    public FullscreenOverlay(final Context context) {
        super(context);
        // Only a Launcher context is kept; with any other context launcher stays null and a double
        // tap removes nothing.
        if (context instanceof Launcher) {
            this.launcher = (Launcher) context;
        }

        this.setBackgroundColor(Color.BLACK);
        this.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this));
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        return this.gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent motionEvent) {
        // Returning true keeps touches from reaching any child views and sends them to
        // onTouchEvent for gesture detection.
        return true;
    }

    public final void removeOverlay() {
        try {
            // Both branches leave fullscreen; from API 16 the decor view also gets the immersive
            // flag and translucent navigation.
            if (Build.VERSION.SDK_INT < 16) {
                ComponentLauncher.setFullscreen(this.launcher, false);
            } else {
                ComponentLauncher.setFullscreen(this.launcher, false);
                this.launcher.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE);
                this.launcher.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            }
            // hideUiRunnable is cancelled on this view's queue and removeRunnable on the handler,
            // where scheduleRemoval posts it.
            this.removeCallbacks(this.hideUiRunnable);
            this.handler.removeCallbacks(this.removeRunnable);
            // Any exception, such as the view not being attached, is ignored, so removing twice is
            // harmless.
            this.launcher.getWindowManager().removeView(this);
        } catch (Exception ex) {
            // ignore
        }
    }

    public final void scheduleRemoval() {
        this.handler.postDelayed(this.removeRunnable, 15000L);
    }
}
