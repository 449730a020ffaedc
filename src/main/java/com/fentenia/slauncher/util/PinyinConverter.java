/*
 * Turns Chinese characters into capital pinyin initials for the letter index. toPinyin walks the
 * text and sends each character in the range 0x4e00 to 0x9fa5 to initialOf. initialOf places the
 * character among the BOUNDS characters using a Chinese-locale Collator and returns the INITIALS
 * letter at the same index. One shared instance holds the collator and is created lazily under the
 * class lock.
 */
package com.fentenia.slauncher.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Spells Chinese text in Latin letters for the drawer's letter index: each Chinese character
 * becomes the first letter of its pinyin; other characters stay as they are.
 */
public final class PinyinConverter {
    /** The first character, in Chinese collation order, of each pinyin initial below. */
    private static final String BOUNDS = "阿八嚓哒妸发旮哈讥咔垃妈拏噢妑七呥撒它穵夕丫帀";
    /**
     * Pairs by index with BOUNDS, 23 entries each; I, U and V have no entry.
     */
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static PinyinConverter instance;
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    public static synchronized PinyinConverter getInstance() {
        // Creation is synchronized, so two threads can't each build an instance.
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public String toPinyin(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Other characters, Latin letters and digits included, are copied unchanged, so a
            // mixed name keeps its Latin part.
            result.append(c >= 0x4e00 && c <= 0x9fa5 ? initialOf(c) : c);
        }
        return result.toString();
    }

    private char initialOf(char c) {
        String s = String.valueOf(c);
        int i = BOUNDS.length() - 1;
        // Scans down from the last bound until one collates at or before c; stopping at index 5,
        // for example, returns INITIALS[5], which is F. The loop never compares index 0, so a
        // character that sorts before every bound ends there and gets A.
        while (i > 0 && collator.compare(s, BOUNDS.substring(i, i + 1)) < 0) {
            i--;
        }
        return INITIALS.charAt(i);
    }
}
