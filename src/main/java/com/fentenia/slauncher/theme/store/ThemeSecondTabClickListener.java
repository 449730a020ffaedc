/*
 * Click listener for ThemeTabActivity's second tab header; each click selects tab index 1 through
 * selectTab.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

final class ThemeSecondTabClickListener implements View.OnClickListener {

    final ThemeTabActivity activity;

    ThemeSecondTabClickListener(ThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTab(1);
    }
}
