/*
 * A frame layout that turns a held touch into a long press and keeps focus away from its children.
 * A touch-down schedules the long press on the detector and makes this layout the drag layer's
 * active controller; up or cancel cancels the pending press. Once the detector reports a long
 * press, this layout claims the next intercepted event and resets the detector.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class LongPressTouchLayout extends FrameLayout implements
		TouchController {
	private LongPressDetector longPressHelper = new LongPressDetector(this);

	private DragLayer dragLayer;

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		this.longPressHelper.cancelLongPress();
	}

	@Override
	public int getDescendantFocusability() {
		return FOCUS_BLOCK_DESCENDANTS;
	}

	public LongPressTouchLayout(Context context) {
		super(context);
		// The context must be the Launcher activity, or this cast throws.
		dragLayer = ((Launcher) context).getDragLayer();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean canBeClick = false;
		if (longPressHelper.wasLongPressed()) {
			canBeClick = true;
			this.longPressHelper.cancelLongPress();
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				longPressHelper.scheduleLongPress();
				dragLayer.setActiveController(this);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				longPressHelper.cancelLongPress();
				break;
			}
		}
		return canBeClick;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			longPressHelper.cancelLongPress();
			break;
		}
		return false;
	}

	@Override
	public final void resetTouchState() {
		this.longPressHelper.cancelLongPress();
	}
}
