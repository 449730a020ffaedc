/*
 * Handles a tap on a choice row: it stores the row's tag as the selection, redraws the radios,
 * reports the index to any listener, then closes the dialog.
 */
package com.fentenia.slauncher.d;

import android.view.View;

final class ChoiceClickListener implements View.OnClickListener {
    final ChoiceDialog dialog;

    ChoiceClickListener(final ChoiceDialog dialog1) {
        this.dialog = dialog1;
    }

    @Override
    public final void onClick(final View view) {
        dialog.selectedIndex = (Integer) view.getTag();
        dialog.adapter.notifyDataSetChanged();
        if (dialog.selectionListener != null) {
            dialog.selectionListener.onSelected(dialog.selectedIndex);
        }
        dialog.dismiss();
    }
}
