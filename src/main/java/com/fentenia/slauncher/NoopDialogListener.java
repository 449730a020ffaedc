/*
 * Does nothing on click. It gives the debug-log notice dialog an OK button that closes it through
 * the dialog's default button handling.
 */
package com.fentenia.slauncher;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {
    final DebugLogPreferenceChangeListener owner;

    NoopDialogListener(DebugLogPreferenceChangeListener debugLogPreferenceChangeListener) {
        this.owner = debugLogPreferenceChangeListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
