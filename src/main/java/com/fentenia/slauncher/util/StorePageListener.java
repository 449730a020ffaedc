/*
 * A dialog button listener that keeps the context and package name given at construction, and
 * passes both to AppUtils.openStore on a click.
 */
package com.fentenia.slauncher.util;

import android.content.Context;
import android.content.DialogInterface;

/**
 * The OK of the install prompt: the store page of the missing app.
 */
final class StorePageListener implements DialogInterface.OnClickListener {
    private final Context context;
    private final String packageName;

    StorePageListener(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    /**
     * The dialog and which are ignored, so any button this listener is set on opens the same store
     * page.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openStore(context, packageName);
    }
}
