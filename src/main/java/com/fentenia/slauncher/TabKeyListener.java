/*
 * Holds no state. Every key event goes to KeyRouter, and its result says whether the event was
 * consumed.
 */
package com.fentenia.slauncher;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handling of the drawer's last tab and menu button, through KeyRouter.
 */
final class TabKeyListener implements View.OnKeyListener {
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return KeyRouter.handleKey(v, keyCode, event);
    }
}
