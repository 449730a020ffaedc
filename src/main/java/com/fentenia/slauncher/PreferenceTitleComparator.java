package com.fentenia.slauncher;

import java.text.Collator;
import java.util.Comparator;

final class PreferenceTitleComparator
	implements Comparator 
{
    final AppListPagedView pageOwner;

    PreferenceTitleComparator(AppListPagedView pageOwner2)
    {
        this.pageOwner = pageOwner2;
    }

    public final int compare(Object obj, Object obj2)
    {
        FolderInfo preference = (FolderInfo) obj;
        FolderInfo preference2 = (FolderInfo) obj2;
        // Compares trimmed titles with the default-locale Collator, so order follows locale rules.
        // A non-FolderInfo argument throws ClassCastException.
        return Collator.getInstance().compare(preference.title.toString().trim(), preference2.title.toString().trim());
    }
}
