/*
 * Click listener for ThemeTabActivity's first tab header; each click selects tab index 0 through
 * selectTab.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

final class ThemeFirstTabClickListener implements View.OnClickListener {

    final ThemeTabActivity activity;

    ThemeFirstTabClickListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTab(0);
    }
}
