/*
 * Detaches a FadingTextPopup's secondary text view from its container once its fade ends or is
 * cancelled; start and repeat events are ignored.
 */
package com.fentenia.slauncher.widget;

import android.animation.Animator;

final class SecondaryTextHideListener
    implements android.animation.Animator.AnimatorListener
{

    SecondaryTextHideListener(FadingTextPopup fadingTextPopup)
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
        popup.container.removeView(popup.secondaryText);
    }

    /**
     * Cancel is handled like end, so clear() leaves this view detached as well.
     */
    public final void onAnimationCancel(Animator animation)
    {
        popup.container.removeView(popup.secondaryText);
    }

    final FadingTextPopup popup;
}
