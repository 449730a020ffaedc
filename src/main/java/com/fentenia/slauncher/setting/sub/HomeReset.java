/*
 * Declares an activity that adds no behaviour to Activity.
 */
package com.fentenia.slauncher.setting.sub;

import android.app.Activity;

public class HomeReset extends Activity {
}
