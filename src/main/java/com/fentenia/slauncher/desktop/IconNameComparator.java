package com.fentenia.slauncher.desktop;

import java.util.Comparator;

/**
 * Orders icon names alphabetically, except within a calendar_, sunrise_ or today_ family, where
 * names sort by their trailing day number.
 */
final class IconNameComparator implements Comparator {
    final ChangeIconSelectActivity activity;

    IconNameComparator(final ChangeIconSelectActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public final int compare(final Object o, final Object o2) {
        boolean b = true;
        final String s = (String) o;
        final String s2 = (String) o2;
        boolean b2;
        if ((s.startsWith("calendar_") && s2.startsWith("calendar_")) || (s.startsWith("sunrise_") && s2.startsWith("sunrise_")) || (s.startsWith("today_") && s2.startsWith("today_"))) {
            b2 = true;
        } else {
            b2 = false;
        }
        int n;
        // Finds a suffix _1.._31. For example, calendar_2 sorts before calendar_10, though string
        // order would put calendar_10 first.
        if (b2) {
            int n2 = 1;
            while (true) {
                if (n2 > 31) {
                    n2 = 0;
                    break;
                }
                if (s.endsWith("_" + n2)) {
                    break;
                }
                ++n2;
            }
            int n3 = 0;
            for (int n4 = 1; n4 <= 31; ++n4) {
                if (s2.endsWith("_" + n4)) {
                    n3 = n4;
                    break;
                }
            }

            // If either name has no day suffix, the names fall back to plain string order.
            if (n2 != 0 && n3 != 0) {
                n = n2 - n3;
            } else {
                b = false;
                n = n2;
            }
        } else {
            n = 0;
            b = false;
        }
        if (!b) {
            n = s.compareTo(s2);
        }
        return n;
    }
}
