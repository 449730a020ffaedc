/*
 * Ignores every list item click. It keeps a reference to the settings activity but does nothing
 * with it.
 */
package com.fentenia.slauncher;

import android.view.View;
import android.widget.AdapterView;

final class NoopItemClickListener implements AdapterView.OnItemClickListener {
    final LauncherSetting setting;

    NoopItemClickListener(LauncherSetting setting) {
        this.setting = setting;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int which, long id) {
    }
}
