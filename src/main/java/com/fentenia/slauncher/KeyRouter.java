/*
 * Moves the focus from a view inside the drawer's tab host to the drawer's current page when D-pad
 * down is pressed. Every other key is left to the default handling.
 */
package com.fentenia.slauncher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Moves the focus out of the drawer's tab bar: down goes to the drawer's current page.
 */
final class KeyRouter {
    static boolean handleKey(View view, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
            return false;
        }
        View parent = view;
        // Walks up the parents until it finds an AppsCustomizeTabHost or reaches a parent that is
        // not a View.
        while (parent != null && !(parent instanceof AppsCustomizeTabHost)) {
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        // Only the down event moves the focus, but the up event is also reported as handled
        // whenever a tab host was found.
        if (parent != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            AppsCustomizeTabHost.focusCurrentPage((AppsCustomizeTabHost) parent);
        }
        return parent != null;
    }
}
