/*
 * Handles a tap in the theme picker. A locked entry without the premium key opens the premium
 * dialog and leaves the picker open; otherwise the picker is dismissed and the tapped item goes to
 * the caller's callback.
 */
package com.fentenia.slauncher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.fentenia.slauncher.util.AppUtils;

import java.util.ArrayList;

final class ThemeItemClickListener
implements AdapterView.OnItemClickListener {
    final ThemeChooser owner;
    private final Context context;
    private final AlertDialog dialog;
    private final ThemeSelectionCallback callback;
    private final ArrayList items;

    ThemeItemClickListener(ThemeChooser themeChooser, Context context, AlertDialog alertDialog, ThemeSelectionCallback themeSelectionCallback, ArrayList arrayList) {
        this.owner = themeChooser;
        this.context = context;
        this.dialog = alertDialog;
        this.callback = themeSelectionCallback;
        this.items = arrayList;
    }

    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        
		// Only the first five entries are free; the rest need the premium key package.
		if(position > 4 && !AppUtils.hasKey(context, "com.fentenia.slauncher.prokey", "com.fentenia.slauncher.PREMIUN_KEY")) {
            this.owner.showPremiumDialog(this.context);
        } else {
            com.fentenia.slauncher.util.DialogUtils.dismiss(this.dialog);
            ThemeSelectionCallback selection = this.callback;
			int flags = ThemeChooser.themeFlags;
			// position indexes the same list the adapter draws. Example: with both defaults shown,
			// the defaults and the next three entries are free at positions 0 to 4, and the entry
			// at 5 needs the key.
			selection.onThemeSelected(this.items.get(position));
        }
    }
}
