/*
 * Pinch listener that turns vertical movement of the pinch center into a workspace gesture by
 * comparing its Y at start and end. Touch state is 6 during the pinch and 0 after it.
 */
package com.fentenia.slauncher;

import com.fentenia.slauncher.gesture.DefaultPinchListener;
import com.fentenia.slauncher.gesture.PinchGestureDetector;

final class WorkspaceShoveGestureListener extends DefaultPinchListener {
	private float startY;
	private float endY;
	final Workspace workspace;

	WorkspaceShoveGestureListener(Workspace workspace) {
		this.workspace = workspace;
	}

	@Override
	public boolean onPinchStart(PinchGestureDetector detector) {
		workspace.touchState = 6;
		this.startY = detector.getStartCenterY();
		return super.onPinchStart(detector);
	}

	@Override
	public boolean shouldRestart() {
		return true;
	}

	@Override
	public void onPinchEnd(PinchGestureDetector detector) {
		workspace.touchState = 0;
		this.endY = detector.getCurrentCenterY();
		// Moving down by more than 200 (Y 400 to 700, +300) fires gesture 11 and moving up by more
		// than 200 fires 10. A movement of 200 or less fires nothing.
		if (this.endY - this.startY > 200.0F)
			workspace.performGesture(11);
		else if (this.endY - this.startY < -200.0F)
			workspace.performGesture(10);
		super.onPinchEnd(detector);
	}
}
