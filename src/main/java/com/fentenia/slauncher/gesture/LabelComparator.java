/*
 * Orders AppInfo rows by title text with case-sensitive String.compareTo, so "Zoo" sorts before
 * "apple".
 */
package com.fentenia.slauncher.gesture;

import com.fentenia.slauncher.AppInfo;

import java.util.Comparator;

final class LabelComparator implements Comparator
{
    final ChooserListAdapter adapter;
    
    LabelComparator(final ChooserListAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public final int compare(final Object o, final Object o2) {
        return (((AppInfo) o).title.toString()).compareTo(((AppInfo) o2).title.toString());
    }
}
