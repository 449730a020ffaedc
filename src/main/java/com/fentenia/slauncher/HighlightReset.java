/*
 * A runnable, posted elsewhere, that sets the search view's allowTouch flag back to true.
 */
package com.fentenia.slauncher;

/**
 * Lets the next press on an ad result play its animation again.
 */
final class HighlightReset implements Runnable {
    final AppsSearchView view;

    HighlightReset(AppsSearchView view) {
        this.view = view;
    }

    public void run() {
        view.allowTouch = true;
    }
}
