package com.fentenia.slauncher;

import java.util.Comparator;

/**
 * Orders AdItem by ascending sortOrder; equal values compare as 0.
 */
final class AdItemComparator implements Comparator {
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
    	AdItem s1 = (AdItem)paramObject1;
    	AdItem s2 = (AdItem)paramObject2;

        return s1.sortOrder > s2.sortOrder ? 1 : s1.sortOrder < s2.sortOrder ? -1 : 0;
    }
	
}
