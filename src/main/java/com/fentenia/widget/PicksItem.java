/*
 * A plain holder filled by PicksShowAllActivity.loadPicks; iconUrl and iconPath may be null.
 */
package com.fentenia.widget;

/**
 * One entry of the App Picks list.
 */
final class PicksItem {
    String title;
    String description;
    String iconPath;
    String iconUrl;
    String packageName;
    boolean iconFlag;
}
