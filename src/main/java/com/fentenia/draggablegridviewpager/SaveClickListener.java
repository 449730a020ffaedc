package com.fentenia.draggablegridviewpager;

import android.app.Activity;
import android.view.View;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

final class SaveClickListener implements View.OnClickListener {

    final DraggableGridViewPagerTestActivity activity;

    SaveClickListener(DraggableGridViewPagerTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Queued changes are written first. Then the drawer's custom sort (mode 0) is stored and
        // RESULT_OK is returned.
        activity.saveChanges();
        SettingsStore.notifyChanged(activity);
        SettingsStore.setSortMode(activity, 0);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
