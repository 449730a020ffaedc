/*
 * Callback that receives the index of the row the user picked in a ChoiceDialog.
 */
package com.fentenia.slauncher.d;

public interface ChoiceListener {
    void onSelected(int position);
}
