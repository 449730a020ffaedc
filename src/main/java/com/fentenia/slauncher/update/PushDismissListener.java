/*
 * Counts down the stored "notice_show_times" each time a push notice is dismissed, then finishes
 * the activity; the value -1 is left unchanged. For example, 3 becomes 2. NoticeHandler stores the
 * starting count.
 */
package com.fentenia.slauncher.update;

import android.content.SharedPreferences;
import android.view.View;

final class PushDismissListener implements View.OnClickListener {
    private final SharedPreferences preferences;

    PushDismissListener(CheckUpdateActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public final void onClick(View view) {
        int i = preferences.getInt("notice_show_times", 0);
        if (i != -1) {
            SharedPreferences.Editor editor = preferences.edit();
            i--;
            editor.putInt("notice_show_times", i).commit();
        }
        activity.finish();
    }

    final CheckUpdateActivity activity;
}
