/*
 * Applies the theme at a stored list position for ThemeInstalledView, retrying through the view's
 * handler until that entry's package is no longer busy. Once it is free, it broadcasts an
 * apply-theme intent if the chosen package differs from the current one. It then moves the
 * selected flag from the old entry to the new one and updates currentPackageName. After the busy
 * check passes, it ends with ThemeInstalledView.onThemeApplied(view), even when the apply step
 * threw.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Intent;

import com.fentenia.slauncher.theme.store.model.AppEntry;
import com.fentenia.slauncher.util.EventLogger;

final class ApplyThemeRunnable implements Runnable {
    ApplyThemeRunnable(ThemeInstalledView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {

        AppEntry entry = (AppEntry) view.themes.get(position);

        // Reposting this same runnable every 500 ms polls isBusy until it returns false, and
        // view.busy stays true while waiting.
        if (view.isBusy((entry).packageName)) {
            view.busy = true;
            view.handler.postDelayed(this, 500);
            return;
        }

        view.busy = false;

        // apply theme at the current position
        try {
            // When no current package is known, nothing is broadcast or reselected; the event is
            // only logged.
            if (view.currentPackageName == null) {
                EventLogger.logEvent("ThemeStore", "applyTheme_mApplyThemePkg_is_null", "label");
            }

            if (view.currentPackageName != null) {

                // Reapplying the current theme skips the broadcast but still refreshes the
                // selection flags below.
                if (!view.currentPackageName.equals(entry.packageName)) {
                    Intent intent = new Intent("com.kk.launcher.ACTION_APPLY_THEME");
                    intent.putExtra("EXTRA_THEME_PKG", entry.packageName);
                    intent.putExtra("EXTRA_THEME_NAME", entry.themeName);
                    view.context.sendBroadcast(intent);
                }

                // If currentPackageName has no entry in positionByPackage, the entry at index 1 is
                // the one unselected.
                int oldPosition = 1;
                Integer oldIndex = (Integer) view.positionByPackage.get(view.currentPackageName);

                if (oldIndex != null) {
                    oldPosition = oldIndex;
                }

                // unselect the old position
                ((AppEntry) view.themes.get(oldPosition)).selected = false;

                // select new applied theme
                view.currentPackageName = entry.packageName;

                // select the position
                entry.selected = true;
            }
        } catch (Exception ex) {
            // Any exception inside the try, such as a bad old index, is logged and the applied
            // callback still runs.
            EventLogger.logEvent("ThemeStore", "applyTheme_run_ex", "label");
        }
        ThemeInstalledView.onThemeApplied(view);
    }

    final ThemeInstalledView view;
    private final int position;
}
