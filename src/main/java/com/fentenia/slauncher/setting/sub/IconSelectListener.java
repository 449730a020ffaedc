/*
 * Commits an icon row click at once: it stores the clicked index, reports a positive button press
 * so the preference saves it, then dismisses the dialog.
 */
package com.fentenia.slauncher.setting.sub;

import android.content.DialogInterface;

final class IconSelectListener implements DialogInterface.OnClickListener {
    final IconListPreference preference;

    IconSelectListener(IconListPreference iconListPrf) {
        preference = iconListPrf;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        preference.selectedIndex = which;
        preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        dialog.dismiss();
    }
}
