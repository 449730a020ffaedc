/*
 * Sorts picker entries by display label, comparing the labels with the default locale's Collator.
 */
package com.fentenia.slauncher;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Compares ResolveInfo objects to sort them into alphabetical order. Caches the
 * loaded labels of the first compared object.
 */
public final class LabelComparator implements Comparator {
	/**
	 * Keyed by the compared object itself, so a lookup depends on that type's equals and hashCode.
	 */
	private HashMap labelCache;
	private Collator collator;
	private PackageManager packageManager;

	LabelComparator(PackageManager pm) {
		this.packageManager = pm;
		this.labelCache = new HashMap();
		this.collator = Collator.getInstance();
	}

	@Override
	public final int compare(Object object1, Object object2) {
		final String string1;
		final String string2;

		if (labelCache.containsKey(object1)) {
			string1 = (String) labelCache.get(object1);
		} else {
			// Pending items always sort as the fixed label "S", and widget providers use their
			// label field. Any other object must be a ResolveInfo, or the cast throws
			// ClassCastException.
			if (object1 instanceof PendingItemInfo) {
				string1 = "S";
			} else if (object1 instanceof AppWidgetProviderInfo) {
				string1 = ((AppWidgetProviderInfo) object1).label;
			} else {
				string1 = ((ResolveInfo) object1).loadLabel(packageManager)
						.toString().trim();
			}
			labelCache.put(object1, string1);
		}

		if (labelCache.containsKey(object2)) {
			string2 = (String) labelCache.get(object2);
		} else {
			if (object2 instanceof PendingItemInfo) {
				string2 = "S";
			} else if (object2 instanceof AppWidgetProviderInfo) {
				string2 = ((AppWidgetProviderInfo) object2).label;
			} else {
				string2 = ((ResolveInfo) object2).loadLabel(packageManager)
						.toString().trim();
			}
		}

		// Example: a pending item compared with a widget labelled "Clock" compares "S" with
		// "Clock". The result is positive, so the widget sorts first.
		return this.collator.compare(string1, string2);
	}
}
