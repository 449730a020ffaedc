/*
 * Maps two widget codes, 8080 and 8082, to the views this launcher creates for them and to their
 * cell spans.
 */
package com.fentenia.slauncher;

import android.graphics.Point;
import android.view.View;

import com.fentenia.slauncher.widget.SpaceWidget;
import com.fentenia.widget.AppPicksWidget;

import java.util.ArrayList;

public final class WidgetViewFactory {
	private static final Point spaceSpan = new Point(1, 1);
	private static final Point smallSpanAlt = new Point(1, 1);
	private static final Point mediumSpanAlt = new Point(2, 1);
	private static final Point appPicksSpan = new Point(3, 1);
	private static final Point wideSpanAlt = new Point(3, 1);
	/**
	 * Spans shared with other classes; getSpanSize falls back to smallSpan, which is 1 by 1, for
	 * any code other than 8080 and 8082.
	 */
	public static final Point wideSpan = new Point(3, 1);
	public static final Point mediumSpan = new Point(2, 1);
	public static final Point smallSpan = new Point(1, 1);
	Launcher launcher;

	public WidgetViewFactory(Launcher activity) {
		this.launcher = activity;
	}

	/**
	 * Returns null for any code other than 8080 and 8082, so callers must handle a missing view.
	 */
	protected final View createView(final int index) {
		View createdView = null;

		switch (index) {
		case 8080:
			createdView = new SpaceWidget(this.launcher);
			break;
		case 8082:
			createdView = new AppPicksWidget(this.launcher);
			break;
		default:
			break;
		}
		return createdView;
	}

	/**
	 * Returns shared static Point instances, so a caller that changes the result changes it for
	 * every later caller.
	 */
	public static Point getSpanSize(final int index) {
		Point retPoint;

		// 8080 gets spaceSpan, 8082 appPicksSpan, every other index smallSpan.
		switch (index) {
		case 8080:
			retPoint = spaceSpan;
			break;
		case 8082:
			retPoint = appPicksSpan;
			break;
		default:
			retPoint = smallSpan;
			break;
		}

		return retPoint;
	}

	/**
	 * Each call returns a new, empty raw ArrayList.
	 */
	public static ArrayList newList() {
		return new ArrayList();
	}

	/**
	 * Returns 0 for every item, whatever its itemType.
	 */
	public static int getKindFlag(PendingItemInfo paramPendingItemInfo) {
		if (paramPendingItemInfo.itemType == 5) {
			int customType = paramPendingItemInfo.customType;
		}
		return 0;
	}
}
