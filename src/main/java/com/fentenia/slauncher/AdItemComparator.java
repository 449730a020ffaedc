/*
 * Orders AdItem objects by ascending sortOrder, with equal values comparing as 0.
 */
package com.fentenia.slauncher;

import java.util.Comparator;

final class AdItemComparator implements Comparator {
	@Override
	public final int compare(Object first, Object second) {
    	AdItem s1 = (AdItem)first;
    	AdItem s2 = (AdItem)second;

        return s1.sortOrder > s2.sortOrder ? 1 : s1.sortOrder < s2.sortOrder ? -1 : 0;
    }
	
}
