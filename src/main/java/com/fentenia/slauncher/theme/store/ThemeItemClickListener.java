/*
 * Handles a tap in the option dialog of an installed launcher theme. The row's tag is compared
 * case-insensitively with localized labels for apply, set as wallpaper, share, rate and delete.
 * Each match acts on the theme captured at construction, and apply, share, rate and delete also
 * log an event. The dialog is dismissed after any tap.
 */
package com.fentenia.slauncher.theme.store;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.d.LoadingDialog;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.DialogUtils;
import com.fentenia.slauncher.util.EventLogger;

final class ThemeItemClickListener implements AdapterView.OnItemClickListener {

    final ThemeInstalledView view;
    /**
     * This is the theme's index in ThemeInstalledView; onItemClick's own position parameter
     * shadows it and is not used.
     */
    private final int position;
    private final String themeName;
    private final String packageName;
    private final LoadingDialog dialog;

    /**
     * Unlike LockerItemClickListener, this constructor takes themeName before packageName.
     */
    ThemeItemClickListener(ThemeInstalledView view, int position, String themeName, String packageName, LoadingDialog dialog) {
        this.view = view;
        this.position = position;
        this.packageName = packageName;
        this.themeName = themeName;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        // Every dialog row must carry a non-null tag, or toString throws before the dialog is
        // dismissed.
        String label = v.getTag().toString();
        if (label.equalsIgnoreCase(view.context.getString(R.string.apply_theme))) {
            view.applyThemeAt(this.position);
            // Log
            EventLogger.logEvent("ThemeStore", "applyTheme", "label");
        }
        if (label.equalsIgnoreCase(view.context.getString(R.string.set_as_wallpaper))) {
            view.applyWallpaperFrom(packageName);
        }
        if (label.equalsIgnoreCase(view.context.getString(R.string.share_with_friends))) {
            AppUtils.shareApp(view.context, themeName, packageName);
            // Log
            EventLogger.logEvent("ThemeStore", "share", "label");
        }
        if (label.equalsIgnoreCase(view.context.getString(R.string.dialog_item_rate))) {
            AppUtils.openStore(view.context, packageName);
            // Log
            EventLogger.logEvent("ThemeStore", "rate", "label");
        }
        if (label.equalsIgnoreCase(view.context.getString(R.string.delete_theme))) {
            // Deleting the active theme first applies the theme at position 1, then requests the
            // uninstall.
            if (TextUtils.equals(view.currentPackageName, packageName)) {
                view.applyThemeAt(1);
            }
            AppUtils.uninstallApp(view.context, packageName);
            // Log
            EventLogger.logEvent("ThemeStore", "uninstall", "label");
        }
        DialogUtils.dismiss(dialog);
    }
}
