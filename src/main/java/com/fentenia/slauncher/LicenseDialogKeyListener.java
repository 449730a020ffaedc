package com.fentenia.slauncher;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.fentenia.slauncher.font.FontHelper;
import com.fentenia.slauncher.util.DialogUtils;

final class LicenseDialogKeyListener implements DialogInterface.OnKeyListener {
    final LicenseDialogClickListener owner;
    private final FontHelper loader;

    LicenseDialogKeyListener(LicenseDialogClickListener licenseDialogClickListener, FontHelper loader) {
        this.owner = licenseDialogClickListener;
        this.loader = loader;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key (code 4) is intercepted: it cancels the loader and dismisses the
        // dialog itself. Other keys pass through.
        if (keyCode != 4) {
            return false;
        }
        this.loader.cancel();
        DialogUtils.dismiss((Dialog) dialog);
        return true;
    }
}
