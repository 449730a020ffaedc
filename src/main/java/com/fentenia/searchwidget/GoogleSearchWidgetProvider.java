/*
 * Builds the two intents the search bar starts: a global search that is checked for a handling
 * app, and a long-press voice search that is returned unchecked.
 */
package com.fentenia.searchwidget;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;

/**
 * The intents of the search bar: a web search and a voice search.
 */
public class GoogleSearchWidgetProvider {
    /**
     * Null when no app on the device answers a search.
     */
    public static Intent createSearchIntent(Activity activity) {
        Intent intent = new Intent(SearchManager.INTENT_ACTION_GLOBAL_SEARCH);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // resolveActivity looks up a matching activity without starting it.
        return intent.resolveActivity(activity.getPackageManager()) == null ? null : intent;
    }

    /**
     * The voice search that a long press of the search key starts.
     */
    public static Intent createVoiceSearchIntent(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEARCH_LONG_PRESS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // There is no handler check here, so whoever starts the intent must cope with none being
        // found.
        return intent;
    }
}
