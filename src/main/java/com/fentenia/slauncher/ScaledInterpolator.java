/*
 * Maps time through 1 - f/(f + t), scaled so that it ends at 1.
 */
package com.fentenia.slauncher;

import android.animation.TimeInterpolator;

/**
 * Eases like an object coming towards the eye from a distance: fast at first, then slower. The
 * focal length sets how strong the effect is.
 */
final class ScaledInterpolator implements TimeInterpolator {
    private final float focalLength;

    ScaledInterpolator(float focalLength) {
        this.focalLength = focalLength;
    }

    public float getInterpolation(float input) {
        // Normalised so that 0 maps to 0 and 1 maps to 1. With focalLength 1, input 0.5 gives (1 -
        // 1/1.5) / (1 - 1/2) ≈ 0.67. Larger focal lengths bring the curve closer to linear.
        return (1.0f - focalLength / (focalLength + input)) / (1.0f - focalLength / (focalLength + 1.0f));
    }
}
