/*
 * Orders icon names so that two names of the same calendar_, sunrise_ or today_ family ending in
 * _1 to _31 sort by that day number; every other pair sorts by plain string order.
 */
package com.fentenia.slauncher.desktop;

import java.util.Comparator;

final class IconNameComparator implements Comparator {
    final ChangeIconSelectActivity activity;

    IconNameComparator(final ChangeIconSelectActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        boolean byDay = true;
        final String s = (String) o;
        final String s2 = (String) o2;
        boolean sameFamily;
        if ((s.startsWith("calendar_") && s2.startsWith("calendar_")) || (s.startsWith("sunrise_") && s2.startsWith("sunrise_")) || (s.startsWith("today_") && s2.startsWith("today_"))) {
            sameFamily = true;
        } else {
            sameFamily = false;
        }
        int result;
        if (sameFamily) {
            int day1 = 1;
            // Finds the day suffix of the first name, leaving 0 when none from 1 to 31 matches.
            while (true) {
                if (day1 > 31) {
                    day1 = 0;
                    break;
                }
                if (s.endsWith("_" + day1)) {
                    break;
                }
                ++day1;
            }
            int day2 = 0;
            for (int day = 1; day <= 31; ++day) {
                if (s2.endsWith("_" + day)) {
                    day2 = day;
                    break;
                }
            }

            if (day1 != 0 && day2 != 0) {
                // For calendar_2 against calendar_10 this gives 2 - 10 = -8, where string order
                // would put calendar_10 first.
                result = day1 - day2;
            } else {
                // If either name lacks a day, the result is replaced below by string comparison.
                byDay = false;
                result = day1;
            }
        } else {
            result = 0;
            byDay = false;
        }
        if (!byDay) {
            result = s.compareTo(s2);
        }
        return result;
    }
}
