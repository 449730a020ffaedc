/*
 * Pairs one font's loaded typeface with its style constant; FontLoadTask builds one per font
 * entry, in list order.
 */
package com.fentenia.slauncher.setting.sub;

import android.graphics.Typeface;

final class FontEntry {
    Typeface typeface;
    int style;

    final FontListPreference preference;
    public FontEntry(FontListPreference listPreference, Typeface typeface, int style) {
        preference = listPreference;
        this.typeface = typeface;
        this.style = style;
    }
}
