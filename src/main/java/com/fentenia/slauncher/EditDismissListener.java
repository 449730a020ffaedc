/*
 * When the edit dialog is cancelled without a button, only reports the close to the launcher and
 * keeps the pending edit fields.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

final class EditDismissListener implements DialogInterface.OnCancelListener {
    final IconEditor owner;

    EditDismissListener(IconEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        owner.launcher.onEditDialogClosed();
    }
}
