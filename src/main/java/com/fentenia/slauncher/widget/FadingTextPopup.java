/*
 * Shows a line of large white text at a given spot on the drag layer and lets it fade away by
 * itself. The constructor builds two styled text views, and pairs each with an alpha animation
 * from 1 to 0. Each animation's listener detaches its view from the container when the animation
 * ends or is cancelled. show() calls clear() first, so a new message replaces one that is still
 * fading instead of stacking on it. The container and text views are package-visible so the hide
 * listeners can reach them.
 */
package com.fentenia.slauncher.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.fentenia.slauncher.AnimatorUtils;
import com.fentenia.slauncher.DragLayer;

public final class FadingTextPopup
{
    /**
     * Parent that the text views are added to and removed from; the hide listeners use it too.
     */
    DragLayer container;
    TextView primaryText;
    private AnimatorSet primaryAnimator;
    TextView secondaryText;
    private AnimatorSet secondaryAnimator;

    public FadingTextPopup(Context context, DragLayer dragLayer)
    {
        container = dragLayer;

        primaryText = new TextView(context);
        primaryText.setTextSize(64.0F);
        primaryText.setTypeface(Typeface.DEFAULT_BOLD);
        primaryText.setTextColor(context.getResources().getColor(android.R.color.white));
        primaryText.setFocusable(false);
        primaryText.setGravity(Gravity.CENTER);
        primaryAnimator = AnimatorUtils.createAnimatorSet();
        ObjectAnimator primaryObjectAnimator = ObjectAnimator.ofFloat(primaryText, "alpha", new float[] {
            1.0F, 0.0F
        });
        // The primary text stays fully opaque for 2000 ms and then fades over another 2000 ms, so
        // it is gone about 4 s after show().
        primaryAnimator.setStartDelay(2000L);
        primaryObjectAnimator.setDuration(2000L);
        primaryAnimator.play(primaryObjectAnimator);
        primaryAnimator.addListener(new PrimaryTextHideListener(this));

        secondaryText = new TextView(context);
        secondaryText.setTextSize(64.0F);
        secondaryText.setTypeface(Typeface.DEFAULT_BOLD);
        secondaryText.setTextColor(context.getResources().getColor(android.R.color.white));
        secondaryText.setFocusable(false);
        secondaryText.setGravity(Gravity.CENTER);
        secondaryAnimator = AnimatorUtils.createAnimatorSet();
        ObjectAnimator secondaryObjectAnimator = ObjectAnimator.ofFloat(secondaryText, "alpha", new float[] {
            1.0F, 0.0F
        });
        // Half the primary timing: 1000 ms opaque, then a 1000 ms fade, about 2 s in all.
        secondaryAnimator.setStartDelay(1000L);
        secondaryObjectAnimator.setDuration(1000L);
        secondaryAnimator.play(secondaryObjectAnimator);
        secondaryAnimator.addListener(new SecondaryTextHideListener(this));
    }

    /**
     * Cancelling fires the hide listener, which detaches the view; the explicit removeView after
     * it does the same for a view whose animation was not running. Alpha is left at 0 on both
     * views.
     */
    public final void clear()
    {
        if (primaryAnimator != null)
        {
            primaryAnimator.cancel();
        }

        container.removeView(primaryText);
        ViewHelper.setAlpha(primaryText, 0.0F);

        if (secondaryAnimator != null)
        {
            secondaryAnimator.cancel();
        }

        container.removeView(secondaryText);
        ViewHelper.setAlpha(secondaryText, 0.0F);
    }

    /**
     * position holds x then y and is copied with the given width and height into the text's layout
     * params; a null position leaves the popup cleared and nothing shown. This method works with
     * the primary text view.
     */
    public final void show(int[] position, int w, int h, String text)
    {
        clear();
        if (position == null)
        {
            return;
        } else
        {
            primaryText.setText(text);
            // The view is attached before its layout params are set; the params carry explicit
            // size, x/y and the customPosition flag.
            container.addView(primaryText);

            DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
            lp.width = w;
            lp.height = h;
            lp.x = position[0];
            lp.y = position[1];
            lp.customPosition = true;
            primaryText.setLayoutParams(lp);

            // During the 2000 ms start delay the fade has not yet applied its start value, so
            // without this the text would stay at the 0 alpha set by clear() until the fade began.
            ViewHelper.setAlpha(primaryText, 1.0F);

            primaryAnimator.start();
            return;
        }
    }
}
