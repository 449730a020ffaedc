/*
 * Handles a tap in the option list of an installed locker theme's dialog. The tapped row's tag is
 * compared case-insensitively with localized labels for apply, rate, share and uninstall. Each
 * match acts on the theme captured at construction, and the dialog is dismissed after any tap,
 * including one that matches no label.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;
import android.widget.AdapterView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.d.LoadingDialog;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.DialogUtils;

/**
 * Locker installed view item button
 */
final class LockerItemClickListener implements AdapterView.OnItemClickListener {

    final LockerInstalledView installedView;
    /**
     * This is the theme's index in the installed view; the dialog row index passed to onItemClick
     * is not used.
     */
    private final int position;
    private final String packageName;
    private final String themeName;
    private final LoadingDialog dialog;

    LockerItemClickListener(LockerInstalledView view, int position, String packageName, String themeName, LoadingDialog dialog) {
        installedView = view;
        this.position = position;
        this.packageName = packageName;
        this.themeName = themeName;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int itemPosition, long id) {
        // Every row must carry a non-null tag, or toString throws before the dialog is dismissed.
        String tag = itemView.getTag().toString();
        if (tag.equalsIgnoreCase(installedView.context.getString(R.string.dialog_item_apply))) {
            LockerInstalledView.applyTheme(installedView, position);
        }

        if (tag.equalsIgnoreCase(installedView.context.getString(R.string.dialog_item_rate))) {
            // With no package name, rate opens this app's own store page.
            if (packageName != null) {
                AppUtils.openStore(installedView.context, packageName);
            } else {
                AppUtils.openStore(installedView.context, installedView.context.getPackageName());
            }
        }
        if (tag.equalsIgnoreCase(installedView.context.getString(R.string.share))) {
            if (packageName != null) {
                AppUtils.shareApp(installedView.context, themeName, packageName);
            } else {
                // Share with no package name opens this app's store page instead of sharing.
                AppUtils.openStore(installedView.context, installedView.context.getPackageName());
            }
        }

        if (tag.equalsIgnoreCase(installedView.context.getString(R.string.dialog_item_uninstall))) {
            AppUtils.uninstallApp(installedView.context, packageName);
        }
        // hide dialog
        DialogUtils.dismiss(dialog);
    }
}
