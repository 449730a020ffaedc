/*
 * Handles the cancel button of the apply dialog by closing the screen without setting a result, so
 * the caller gets the default canceled result.
 */
package com.fentenia.slauncher.theme;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.finish();
    }

    CancelClickListener(IconThemeApplyActivity iconthemeapplyactivity)
    {
        activity = iconthemeapplyactivity;
    }

    final IconThemeApplyActivity activity;
}
