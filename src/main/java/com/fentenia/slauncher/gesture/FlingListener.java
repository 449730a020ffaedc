/*
 * Receives FlingDetector results: FLING_UP, FLING_DOWN, or 0 when no vertical fling was found.
 */
package com.fentenia.slauncher.gesture;

public interface FlingListener {

    public static final int FLING_DOWN = 4;

    public static final int FLING_UP = 3;

    public void onFling(final int direction);

}
