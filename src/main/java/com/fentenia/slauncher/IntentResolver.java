/*
 * Returns true when at least one activity matches the intent, queried with no flags.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.content.Intent;

/**
 * Whether an activity can take an intent.
 */
final class IntentResolver {
    static boolean canResolve(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
