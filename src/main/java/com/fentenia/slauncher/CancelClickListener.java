/*
 * Handles the dialog's cancel button by dropping the pending custom icon and title, clearing
 * apply-to-all, and telling the launcher that the edit dialog closed.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final IconEditor owner;

    CancelClickListener(IconEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (owner.customIcon != null) {
            owner.customIcon = null;
        }
        owner.customTitle = null;
        owner.applyToAll = false;
        owner.launcher.onEditDialogClosed();
    }
}
