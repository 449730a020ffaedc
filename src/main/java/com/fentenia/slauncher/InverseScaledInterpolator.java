/*
 * A TimeInterpolator that reflects a ScaledInterpolator through the point (0.5, 0.5), so its curve
 * plays in reverse. Launcher uses it when it hides the drawer.
 */
package com.fentenia.slauncher;

import android.animation.TimeInterpolator;

/**
 * Runs a ScaledInterpolator(0.35F) in mirror image.
 */
final class InverseScaledInterpolator implements TimeInterpolator {
    /**
     * The factor 0.35 is fixed and passed to the wrapped interpolator.
     */
    private ScaledInterpolator interpolator = new ScaledInterpolator(0.35F);

    public InverseScaledInterpolator() {
        super();
    }

    // mirrored curve: runs the wrapped interpolator backwards
    @Override
    public final float getInterpolation(float input)
    {
      // Input 0 gives 1 - f(1) and input 1 gives 1 - f(0), where f is the wrapped interpolator.
      return 1.0F - this.interpolator.getInterpolation(1.0F - input);
    }
}
