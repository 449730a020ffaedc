package com.fentenia.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library, which is not served: a behind view (the menu) and an above
 * view (the activity's content). Opening slides the content aside to show the menu, or in sidebar
 * mode slides the menu in over the content. It opens and closes by a horizontal drag where sliding
 * is enabled, and by showMenu, showContent and toggle. Touch modes: 0 margin, 1 fullscreen, 2 none.
 */
public class SlidingMenu extends FrameLayout {
    private final FrameLayout behind;
    private final FrameLayout above;
    private final int edgeMargin;
    private final int touchSlop;
    private boolean slidingEnabled = true;
    private boolean sidebarMode;
    private int touchModeAbove = 0;
    private int touchModeBehind = 0;
    private int rangeLeft = 0;
    private int rangeRight = Integer.MAX_VALUE;
    private float scrollScale;
    private OnOpenedListener onOpenedListener;
    /** How far the menu is open: 0 closed, 1 open. */
    private float fraction;
    private boolean menuShowing;
    private ValueAnimator animator;
    private float downX, downY, downFraction;
    private boolean dragging, closeOnRelease;

    public SlidingMenu(Context context) {
        super(context);
        above = new FrameLayout(context);
        behind = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        edgeMargin = (int) (48 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        applyFraction();
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getContent() {
        return above;
    }

    /** The menu becomes a panel that slides in over the content, which stays in place. */
    public void enableSidebarMode() {
        sidebarMode = true;
        bringChildToFront(behind);
        applyFraction();
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    public void setTouchModeBehind(int mode) {
        touchModeBehind = mode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setBehindWidth(int width) {
        behind.getLayoutParams().width = width;
        behind.requestLayout();
    }

    /** A drag that opens the menu must start between left and right (x, in pixels). */
    public void setMenuRange(int left, int right) {
        rangeLeft = left;
        rangeRight = right;
    }

    /** How fast the menu moves against the content: 0 stays put, 1 moves with its edge. */
    public void setBehindScrollScale(float scale) {
        scrollScale = scale;
        applyFraction();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public boolean isMenuShowing() {
        return menuShowing;
    }

    public void showMenu() {
        animateTo(true);
    }

    public void showContent() {
        animateTo(false);
    }

    public void toggle() {
        animateTo(!menuShowing);
    }

    private int menuWidth() {
        return behind.getWidth() > 0 ? behind.getWidth() : getWidth();
    }

    private void applyFraction() {
        int width = menuWidth();
        behind.setVisibility(fraction > 0f ? VISIBLE : INVISIBLE);
        if (sidebarMode) {
            behind.setTranslationX(-(1f - fraction) * width);
        } else {
            above.setTranslationX(fraction * width);
            behind.setTranslationX(-(1f - fraction) * width * scrollScale);
        }
    }

    private void setFraction(float value) {
        fraction = Math.max(0f, Math.min(1f, value));
        applyFraction();
    }

    private void animateTo(final boolean open) {
        if (animator != null) {
            animator.cancel();
        }
        menuShowing = open;
        animator = ValueAnimator.ofFloat(fraction, open ? 1f : 0f);
        animator.setDuration(250L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFraction((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && open && onOpenedListener != null) {
                    onOpenedListener.onOpened();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyFraction();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** True while this gesture belongs to the menu rather than to the views under the finger. */
    private boolean track(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = event.getY();
                downFraction = fraction;
                dragging = false;
                // A touch on the content beside the open menu closes it, unless the mode is none.
                closeOnRelease = menuShowing && touchModeBehind != 2 && x >= menuWidth();
                return closeOnRelease;
            case MotionEvent.ACTION_MOVE:
                float dx = x - downX;
                if (!dragging && canDrag() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    if (animator != null) {
                        animator.cancel();
                    }
                }
                if (dragging) {
                    setFraction(downFraction + dx / menuWidth());
                }
                return dragging || closeOnRelease;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    animateTo(fraction > 0.5f);
                    return true;
                }
                if (closeOnRelease) {
                    closeOnRelease = false;
                    showContent();
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean canDrag() {
        if (!slidingEnabled) {
            return false;
        }
        if (downFraction > 0f) {
            return true;
        }
        boolean inRange = downX >= rangeLeft && downX < rangeRight;
        return inRange && (touchModeAbove == 1 || touchModeAbove == 0 && downX - rangeLeft < edgeMargin);
    }
}
