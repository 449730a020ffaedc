/*
 * Scale listener that turns a finished pinch into a workspace gesture by comparing the span at
 * start and at end. A change of more than 200 pixels fires gesture 6 when spreading and 5 when
 * pinching. Touch state is 6 while scaling and 0 afterwards.
 */
package com.fentenia.slauncher;

import android.view.ScaleGestureDetector;

final class WorkspaceScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
  {

	private float startSpan;
	private float endSpan;
	final Workspace workspace;

	WorkspaceScaleGestureListener(Workspace workspace)
	{
		this.workspace = workspace;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector)
	{
		this.workspace.touchState = 6;
		this.startSpan = detector.getCurrentSpan();
		return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector)
	{
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector)
	{
		this.workspace.touchState = 0;
		this.endSpan = detector.getCurrentSpan();
		// For example, a span going from 300 to 550 is +250 and fires 6, while 300 to 450 is +150
		// and fires nothing.
		if (this.endSpan - this.startSpan > 200.0F)
		this.workspace.performGesture(6);
		else if (this.startSpan - this.endSpan > 200.0F)
		this.workspace.performGesture(5);
		super.onScaleEnd(detector);
	}
  }
