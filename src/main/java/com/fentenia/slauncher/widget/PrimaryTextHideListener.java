/*
 * Detaches a FadingTextPopup's primary text view from its container once its fade ends or is
 * cancelled; start and repeat events are ignored.
 */
package com.fentenia.slauncher.widget;

import android.animation.Animator;

final class PrimaryTextHideListener
    implements android.animation.Animator.AnimatorListener
{

    PrimaryTextHideListener(FadingTextPopup fadingTextPopup)
    {
        popup = fadingTextPopup;
    }

    public final void onAnimationStart(Animator animation)
    {
    }

    public final void onAnimationRepeat(Animator animation)
    {
    }

    public final void onAnimationEnd(Animator animation)
    {
        popup.container.removeView(popup.primaryText);
    }

    /**
     * Cancel is handled like end, so clear() also leaves the view detached.
     */
    public final void onAnimationCancel(Animator animation)
    {
        popup.container.removeView(popup.primaryText);
    }

    final FadingTextPopup popup;
}
