/*
 * Opens the tapped app's shortcut-creation activity. Its result comes back to
 * AppChooserActivity.onActivityResult under REQUEST_PICK_SHORTCUT, which records the shortcut and
 * closes the chooser.
 */
package com.fentenia.slauncher.gesture;

import android.view.View;
import android.widget.AdapterView;

final class ShortcutItemClickListener implements AdapterView.OnItemClickListener
{
    final AppChooserActivity activity;
    
    ShortcutItemClickListener(final AppChooserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // createIntent copies the CREATE_SHORTCUT template and aims it at the tapped row's
        // component.
        this.activity.startActivityForResult(this.activity.shortcutAdapter.createIntent(position), AppChooserActivity.REQUEST_PICK_SHORTCUT);
    }
}
