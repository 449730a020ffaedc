/*
 * Click listener for LockerThemeTabActivity's second tab header; each click selects tab index 1
 * through selectTab.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

final class LockerSecondTabClickListener implements View.OnClickListener {

    final LockerThemeTabActivity activity;

    LockerSecondTabClickListener(LockerThemeTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.selectTab(1);
    }
}
