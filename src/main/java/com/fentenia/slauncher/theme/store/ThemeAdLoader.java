/*
 * Reads stored ad-theme entries from the private theme_ad_pref preferences into a map. Each string
 * is split on ";;" and kept only when it yields exactly two parts; for example, "a;;b" maps a to
 * b, while "a;;b;;c" is skipped. A missing set gives an empty map.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public final class ThemeAdLoader {

    public static HashMap loadAdPackages(Context context) {
        final HashMap datas = new HashMap();

        SharedPreferences preferences = context.getSharedPreferences("theme_ad_pref", Context.MODE_PRIVATE);
        Set<String> data = preferences.getStringSet("pref_theme_ad_packagename", null);
        if (data != null) {
            Iterator<String> iterator = data.iterator();
            while (iterator.hasNext()) {
                String string = iterator.next();
                String[] dataStr = string.split(";;");
                if (dataStr.length == 2) {
                    // A repeated key keeps the value that comes last in the set's iteration order.
                    datas.put(dataStr[0], dataStr[1]);
                }
            }
        }
        return datas;
    }
}
