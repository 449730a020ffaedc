/*
 * On dismissal, sets a one-element boolean array to false; the array is shared by reference with
 * the code that showed a dialog, so that code can show the dialog again.
 */
package com.fentenia.slauncher.util;

import android.content.DialogInterface;

/**
 * When the fixed-size dialog goes, the flag that it shares with its caller is cleared, so the next
 * call shows it again.
 */
final class ClearShownFlagListener implements DialogInterface.OnDismissListener {
    private final boolean[] shown;

    ClearShownFlagListener(boolean[] shown) {
        this.shown = shown;
    }

    public void onDismiss(DialogInterface dialog) {
        shown[0] = false;
    }
}
