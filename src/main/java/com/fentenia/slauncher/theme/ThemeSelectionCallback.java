/*
 * Receives the ThemeItem chosen in the theme picker, passed as an Object.
 */
package com.fentenia.slauncher.theme;

public interface ThemeSelectionCallback
{

    public abstract void onThemeSelected(Object obj);
}
