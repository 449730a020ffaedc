/*
 * Handles the negative button of the font-scan progress dialog that FontScanClickListener builds,
 * and cancels the same FontHelper instance that listener started.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.fentenia.slauncher.font.FontHelper;

/**
 * The Cancel button stops the loader. The dialog closes through the button's default dismissal.
 */
final class FontScanCancelListener implements DialogInterface.OnClickListener {
    final FontScanClickListener owner;
    /**
     * The same loader instance that the click listener starts and that FontScanKeyListener also
     * cancels.
     */
    private final FontHelper loader;

    FontScanCancelListener(
            FontScanClickListener fontScanClickListener,
            FontHelper loader) {
        this.owner = fontScanClickListener;
        this.loader = loader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.loader.cancel();
    }
}
