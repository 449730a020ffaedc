package com.fentenia.slauncher;

import android.content.DialogInterface;

import com.umeng.a.b;

/**
 * Negative button of the removal dialog; it only records the click and leaves settings unchanged.
 */
final class DesktopSearchCancelListener implements DialogInterface.OnClickListener {
    final DesktopSearchLongClickListener owner;

    DesktopSearchCancelListener(DesktopSearchLongClickListener d) {
        owner = d;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        b.b(owner.launcher.getApplicationContext(), "click_desktop_search_cancel");
    }
}
