/*
 * Callback that receives the ListItem chosen from a SimpleSpinner's popup.
 */
package com.fentenia.slauncher.widget;

public interface ItemSelectListener
{
    public abstract void onItemSelected(ListItem listitem);
}
