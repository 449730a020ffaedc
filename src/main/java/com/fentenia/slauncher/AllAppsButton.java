/*
 * Button that opens the drawer and is disabled while the drawer animates in.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The hotseat's all-apps button; it takes no taps while the drawer is on its way in.
 */
public class AllAppsButton extends BubbleTextView {
    public AllAppsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setAnimating(boolean animating) {
        // A disabled view ignores taps, so taps made during the animation are dropped.
        setEnabled(!animating);
    }
}
