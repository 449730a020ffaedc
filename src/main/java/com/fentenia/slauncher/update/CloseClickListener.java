/*
 * Finishes the given CheckUpdateActivity when the view is clicked, with no other effect on stored
 * state.
 */
package com.fentenia.slauncher.update;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final CheckUpdateActivity activity;

    CloseClickListener(CheckUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
