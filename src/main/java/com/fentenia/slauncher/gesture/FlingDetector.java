/*
 * Feeds each touch event into a VelocityTracker and, on ACTION_UP, reports to the listener whether
 * the finger left mostly vertically and fast enough. The tracker is obtained on the first event
 * and recycled after each ACTION_UP, so each gesture is measured from a fresh tracker.
 */
package com.fentenia.slauncher.gesture;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public final class FlingDetector {
	private VelocityTracker velocityTracker = null;
	private FlingListener listener = null;
	/**
	 * Upper bound passed to computeCurrentVelocity, so reported speeds never exceed it.
	 */
	private final int maxVelocity = ViewConfiguration.getMaximumFlingVelocity();

	public final void setListener(final FlingListener listener) {
		this.listener = listener;
	}

	public final void handleTouch(final MotionEvent motionEvent) {
		if (this.velocityTracker == null) {
			this.velocityTracker = VelocityTracker.obtain();
		}
		this.velocityTracker.addMovement(motionEvent);
		switch (motionEvent.getAction()) {
		case MotionEvent.ACTION_UP: {
			// A unit of 1000 gives velocities in pixels per second.
			this.velocityTracker.computeCurrentVelocity(1000, this.maxVelocity);
			final int velocityX = (int) this.velocityTracker.getXVelocity();
			final int velocityY = (int) this.velocityTracker.getYVelocity();
			int flingDirection = 0;
			if (this.listener != null) {
				// Down needs y above 200 and above |x|, for example (50, 300). Up needs y below -200
				// and below -|x|, for example (-50, -300). Otherwise the listener gets 0.
				if (velocityY > Math.abs(velocityX) && velocityY > 200) {
					flingDirection = FlingListener.FLING_DOWN;
				}
				else if (velocityY < -Math.abs(velocityX) && velocityY < -200) {
					flingDirection = FlingListener.FLING_UP;
				}
				this.listener.onFling(flingDirection);
			}
			// The tracker is recycled even when no listener is set, so the next touch obtains a
			// new one.
			if (this.velocityTracker != null) {
				this.velocityTracker.recycle();
				this.velocityTracker = null;
			}
			break;
		}
		default:
			break;
		}
	}
}
