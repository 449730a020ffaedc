package com.fentenia.slauncher.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view half a turn around its y-axis over 800 ms, centred on the given point.
 */
public final class Flip3DAnimation extends Animation {

	private final float centerX;

	private final float centerY;

	private final boolean reverse; // toggle the direction

	// camera to render the images
	private Camera camera;

	// the listener is notified until the animation has passed its midpoint
	public boolean firstHalf = true;
	private InterpolatedTimeListener listener;

	public Flip3DAnimation(final float centerX, final float centerY) {
		this.centerX = centerX;
		this.centerY = centerY;
		reverse = true;
		setDuration(800);
	}

	@Override
	public final void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	public final void setListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
		if (listener != null) {
			synchronized (this) {
				if (firstHalf) {
					if (interpolatedTime > 0.5f) {
						firstHalf = false;
					}

					listener.onTimeUpdate(interpolatedTime);
				}
			}
		}

		// Angle around the y-axis of the rotation at the given time, in degrees.
		float fromDegrees;
		float toDegrees;

		if (reverse) {
			fromDegrees = 0;
			toDegrees = 180;
		} else if (!reverse) {
			fromDegrees = 360;
			toDegrees = 180;
		} else {
			fromDegrees = 0;
			toDegrees = 0;
		}

		// With reverse set, t = 0.25 gives 45 degrees and t = 0.75 gives 135, shown as -45 after
		// the shift below.
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

		// past the midpoint, turn by 180 degrees so the view does not appear mirrored
		if (interpolatedTime > 0.5f) {
			degrees = degrees - 180.f;
		}

		// The view is pushed furthest from the camera at the midpoint: 155 at t = 0.5 and 0 at
		// both ends.
		final float depthZ = (0.5f - Math.abs(interpolatedTime - 0.5f)) * 310.0f;

		final Matrix matrix = t.getMatrix();

		camera.save();
		camera.translate(0, 0, depthZ);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Moves the pivot to the centre point so the view turns around it, not around its corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
