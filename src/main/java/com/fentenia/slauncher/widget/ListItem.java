/*
 * Plain row model: an id, a display label and a flag that starts unchecked.
 */
package com.fentenia.slauncher.widget;

public final class ListItem
{
    public int id;
    public String label;
    public boolean checked;

    public ListItem(int id, String label)
    {
        this.id = id;
        this.label = label;
        checked = false;
    }
}
