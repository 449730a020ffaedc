/*
 * Callback that an animation feeds its interpolated time as frames advance.
 */
package com.fentenia.slauncher.util;

public interface InterpolatedTimeListener {
	public void onTimeUpdate(float interpolatedTime);
}
