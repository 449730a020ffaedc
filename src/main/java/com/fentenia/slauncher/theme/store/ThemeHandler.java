/*
 * Handler holding a ThemeInstalledView; handleMessage only calls Handler's own, so messages get no
 * extra handling.
 */
package com.fentenia.slauncher.theme.store;

import android.os.Handler;
import android.os.Message;

final class ThemeHandler extends Handler {

    final ThemeInstalledView view;

    ThemeHandler(ThemeInstalledView themeInstalledView) {
        view = themeInstalledView;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
