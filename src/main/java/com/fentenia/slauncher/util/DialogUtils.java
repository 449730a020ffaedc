/*
 * Guards dialog calls against dead windows. show is skipped when the context is a finishing
 * activity, and any exception from show or dismiss is printed, not thrown. The builder variant
 * creates the dialog and goes through the same check.
 */
package com.fentenia.slauncher.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Shows and dismisses dialogs without failing when their window is already gone.
 */
public final class DialogUtils {
    public static void showDialog(Context context, Dialog dialog) {
        if (dialog == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static AlertDialog showDialog(Context context, AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        showDialog(context, dialog);
        // The dialog is returned even when it was not shown, so callers can still hand it to
        // dismiss later.
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        // Only a dialog that is showing is dismissed; null or an already hidden dialog is a no-op.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
