/*
 * Back-key handler for the font-scan progress dialog. On back it cancels the shared FontHelper
 * loader and dismisses the dialog through DialogUtils, consuming the key.
 */
package com.fentenia.slauncher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fentenia.slauncher.font.FontHelper;
import com.fentenia.slauncher.util.DialogUtils;

final class FontScanKeyListener implements DialogInterface.OnKeyListener {
    final FontScanClickListener owner;
    private final FontHelper loader;

    FontScanKeyListener(FontScanClickListener fontScanClickListener, FontHelper loader) {
        this.owner = fontScanClickListener;
        this.loader = loader;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key is intercepted: it cancels the loader and dismisses the
        // dialog itself. Other keys pass through.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        this.loader.cancel();
        DialogUtils.dismiss((Dialog) dialog);
        // Returning true keeps the dialog from doing its own back handling on top of this
        // dismissal.
        return true;
    }
}
