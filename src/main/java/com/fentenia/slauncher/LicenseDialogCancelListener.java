package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.fentenia.slauncher.font.FontHelper;

/**
 * The Cancel button stops the loader. The dialog closes through the button's default dismissal.
 */
final class LicenseDialogCancelListener implements DialogInterface.OnClickListener {
    final LicenseDialogClickListener owner;
    private final FontHelper loader;

    LicenseDialogCancelListener(
            LicenseDialogClickListener licenseDialogClickListener,
            FontHelper loader) {
        this.owner = licenseDialogClickListener;
        this.loader = loader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.loader.cancel();
    }
}
