/*
 * Copies the apply-to-all checkbox state into the editor's applyToAll flag, which applyEdit later
 * reads to decide how widely an edit spreads.
 */
package com.fentenia.slauncher;

import android.widget.CompoundButton;

final class ApplyToAllListener implements CompoundButton.OnCheckedChangeListener {
    final IconEditor owner;

    ApplyToAllListener(IconEditor owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.owner.applyToAll = isChecked;
    }
}
