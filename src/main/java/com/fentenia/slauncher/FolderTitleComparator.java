/*
 * Orders FolderInfo objects by their titles, with surrounding whitespace trimmed, for sorting
 * folders in the app list. It implements the raw Comparator, so it accepts any Object.
 */
package com.fentenia.slauncher;

import java.text.Collator;
import java.util.Comparator;

final class FolderTitleComparator
	implements Comparator 
{
    final AppListPagedView pageOwner;

    FolderTitleComparator(AppListPagedView pageOwner)
    {
        this.pageOwner = pageOwner;
    }

    public final int compare(Object obj, Object obj2)
    {
        // A folder whose title is null makes the comparison throw NullPointerException at
        // toString; a new Collator is fetched on every call.
        FolderInfo folder = (FolderInfo) obj;
        FolderInfo folder2 = (FolderInfo) obj2;
        // Compares trimmed titles with the default-locale Collator, so order follows locale rules.
        // A non-FolderInfo argument throws ClassCastException.
        return Collator.getInstance().compare(folder.title.toString().trim(), folder2.title.toString().trim());
    }
}
