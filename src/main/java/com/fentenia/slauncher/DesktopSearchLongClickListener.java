/*
 * On a long press, builds an alert dialog that asks whether to remove desktop search and shows it
 * through DialogUtils. The positive button goes to DesktopSearchRemoveListener and the negative
 * button to DesktopSearchCancelListener. Each of them is given this listener and reaches the
 * launcher through it.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.view.View;

import com.fentenia.slauncher.util.DialogUtils;

final class DesktopSearchLongClickListener implements View.OnLongClickListener {

    final Launcher launcher;

    DesktopSearchLongClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(launcher, R.style.AlertDialogStyle);
        builder.setTitle(R.string.remove_desktop_search_title);
        builder.setMessage(launcher.getResources().getString(R.string.remove_desktop_search_message));
        builder.setPositiveButton(launcher.getResources().getString(R.string.remove_desktop_search_confirm_ok), new DesktopSearchRemoveListener(this));
        builder.setNegativeButton(launcher.getResources().getString(R.string.cancel), new DesktopSearchCancelListener(this));
        DialogUtils.showDialog(launcher, builder);
        return true;
    }
}
