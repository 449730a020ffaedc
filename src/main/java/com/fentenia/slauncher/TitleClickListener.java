/*
 * Clicking the icon preview saves the typed name into customTitle, so a rebuilt edit dialog can
 * restore it, then opens the icon source options.
 */
package com.fentenia.slauncher;

import android.view.View;
import android.widget.EditText;

final class TitleClickListener implements View.OnClickListener {
    final IconEditor owner;
    private final EditText text;

    TitleClickListener(IconEditor owner, EditText text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void onClick(View view) {
        owner.customTitle = this.text.getText().toString();
        owner.showIconOptions();
    }
}
