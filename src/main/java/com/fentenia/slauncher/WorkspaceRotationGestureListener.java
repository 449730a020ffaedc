/*
 * Turns a finished two-finger rotation on the workspace into one of two workspace gestures, chosen
 * by direction. The detector calls onRotationStart, which puts the workspace's touch state at 6
 * and records the start angle. It then calls onRotationEnd, which clears the touch state, takes
 * the end angle and compares the turn with a 15-unit threshold. shouldRestart always answers true.
 */
package com.fentenia.slauncher;

import com.fentenia.slauncher.gesture.DefaultRotationListener;
import com.fentenia.slauncher.gesture.RotationGestureDetector;

/**
 * Two-finger rotation gesture on the workspace.
 */
final class WorkspaceRotationGestureListener extends DefaultRotationListener
  {
    /**
     * Angle at rotation start; it is read only in onRotationEnd, against endValue.
     */
    private float startValue;
    private float endValue;
	final Workspace workspace;
    WorkspaceRotationGestureListener(Workspace workspace)
    {this.workspace = workspace;
    }

    @Override
    public boolean onRotationStart(RotationGestureDetector detector)
    {
      // touchState is 6 from rotation start until rotation end, which sets it back to 0.
      workspace.touchState=6;
      this.startValue = detector.getStartAngle();
      return super.onRotationStart(detector);
    }

    @Override
    public boolean shouldRestart()
    { return true;
    }

    @Override
    public void onRotationEnd(RotationGestureDetector detector)
    {
    	workspace.touchState=0;
      // Read before the wrap-around fix, so it may be moved by 360 below.
      this.endValue = detector.getCurrentAngle();
      // Both angles lie in -180..180, so a turn across 180 is taken the short way round.
      if (this.endValue - this.startValue > 180.0F) this.endValue -= 360.0F;
      else if (this.endValue - this.startValue < -180.0F) this.endValue += 360.0F;
      // Needs more than 15 units of turn. For example, 10 to 30 is +20 and gives gesture 13, while
      // turns between -15 and 15 do nothing.
      if (this.endValue - this.startValue > 15.0F)
      workspace.performGesture(13);
      else if (this.endValue - this.startValue < -15.0F)
      workspace.performGesture(12);
      super.onRotationEnd(detector);
    }
  }
