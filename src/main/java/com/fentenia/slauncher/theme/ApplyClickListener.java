/*
 * Handles the confirm button of the apply dialog. It applies the chosen theme, returns RESULT_OK
 * to the caller and closes the screen.
 */
package com.fentenia.slauncher.theme;

import android.app.Activity;
import android.content.DialogInterface;

final class ApplyClickListener implements DialogInterface.OnClickListener
{

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        activity.applyTheme();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    ApplyClickListener(IconThemeApplyActivity iconthemeapplyactivity)
    {
        activity = iconthemeapplyactivity;
    }

    final IconThemeApplyActivity activity;
}
