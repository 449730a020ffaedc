/*
 * Quintic ease-out: 1 + (t-1)^5 maps 0 to 0 and 1 to 1, starting fast.
 */
package com.fentenia.draggablegridviewpager;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
	@Override
	public final float getInterpolation(float t) {
		t -= 1.0F;
		return t * (t * t * t * t) + 1.0F;
    }
}
