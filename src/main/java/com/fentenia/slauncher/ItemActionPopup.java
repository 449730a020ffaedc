/*
 * Lists an item's actions in a dialog, with labels taken from item_action_labels. show maps each
 * action code to its label, and onClick forwards the chosen code, the view and the tag to the
 * listener. After a remove, a view outside a CellLayout is hidden and untagged, so its slot stays
 * in place but empty.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.fentenia.slauncher.util.DialogUtils;
import com.fentenia.slauncher.widget.OnActionListener;

/**
 * The actions of a long-pressed item that was not dragged, in a list: the one chosen goes to the
 * item's OnActionListener with the drag that picked the item up. A hotseat slot that loses its
 * item (remove, 102) stays, empty.
 */
final class ItemActionPopup implements DialogInterface.OnClickListener {
    private final int[] actions;
    private final OnActionListener listener;
    private final View view;
    private final Object tag;

    ItemActionPopup(int[] actions, OnActionListener listener, View view, Object tag) {
        this.actions = actions;
        this.listener = listener;
        this.view = view;
        this.tag = tag;
    }

    void show(Launcher launcher, CharSequence title) {
        String[] labels = new String[actions.length];
        String[] all = launcher.getResources().getStringArray(R.array.item_action_labels);
        for (int i = 0; i < actions.length; i++) {
            // Codes start at 101: code 101 takes label 0 and 103 takes label 2; a code outside the
            // array throws.
            labels[i] = all[actions[i] - 101];
        }
        // This object is the items listener, so the index that onClick receives points into
        // actions.
        DialogUtils.showDialog(launcher, new AlertDialog.Builder(launcher).setTitle(title).setItems(labels, this));
    }

    public void onClick(DialogInterface dialog, int which) {
        listener.onAction(actions[which], view, tag);
        // Runs after the listener; a view inside a CellLayout is left to the listener, and a view
        // with no parent is left alone.
        if (actions[which] == 102 && view.getParent() != null && !(view.getParent() instanceof CellLayout)) {
            // Without a tag, Launcher's click and long-click handlers find no item on the slot and
            // do nothing with it.
            view.setTag(null);
            view.setVisibility(View.INVISIBLE);
        }
    }
}
