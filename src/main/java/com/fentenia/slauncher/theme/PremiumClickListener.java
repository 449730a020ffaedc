/*
 * Handles the buy button of the premium dialog by opening the store page for the premium key
 * package, using the context the dialog was shown with.
 */
package com.fentenia.slauncher.theme;

import android.content.Context;
import android.content.DialogInterface;

import com.fentenia.slauncher.util.AppUtils;

final class PremiumClickListener implements DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        AppUtils.openStore(context, "com.fentenia.slauncher.prokey");
    }

    PremiumClickListener(ThemeChooser themechooser, Context context)
    {
        owner = themechooser;
        this.context = context;
    }

    final ThemeChooser owner;
    private final Context context;
}
