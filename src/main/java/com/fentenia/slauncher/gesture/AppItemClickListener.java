/*
 * Handles a tap in the launcher-apps tab: it encodes the tapped app as "package;class;title;" and
 * records that string as the gesture's target. In mode 0 the preference key gets the value "6" and
 * the encoded app is stored under the key plus "_string". In the fling modes the string goes into
 * the workspace fling shortcut with action 6 and the app's title as label. A successful pick ends
 * with applyAndFinish(true).
 */
package com.fentenia.slauncher.gesture;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fentenia.slauncher.AppInfo;
import com.fentenia.slauncher.Launcher;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.ComponentLauncher;

final class AppItemClickListener implements AdapterView.OnItemClickListener
{
    final AppChooserActivity activity;
    
    AppItemClickListener(final AppChooserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // The one-row shift applies only when the adapter has a header; the apps adapter is built
        // without one, so position indexes items directly.
        final AppInfo appInfo = (AppInfo) this.activity.launcherAppsAdapter.items.get(position - (this.activity.launcherAppsAdapter.hasHeader ? 1 : 0));
        final StringBuffer sb = new StringBuffer();
        if (appInfo != null) {
            sb.append(appInfo.componentName.getPackageName() + ";" + appInfo.componentName.getClassName() + ";" + appInfo.title + ";");
        }
        final String entry = sb.toString();
        // Entries that ComponentLauncher splits into fewer than three parts are rejected with a
        // toast, and the chooser stays open.
        if (entry == "" || ComponentLauncher.splitComponentName(entry).length < 3) {
            Toast.makeText(this.activity.hostContext, R.string.gesture_app_not_set, Toast.LENGTH_SHORT).show();
            return;
        }
        if (entry != null) {
            switch (this.activity.mode) {
                case 0: {
                    // commit writes synchronously, so the value is stored before the activity
                    // finishes.
                    PreferenceManager.getDefaultSharedPreferences(this.activity.hostContext).edit().putString(this.activity.prefKey, "6").commit();
                    SettingsStore.putString(this.activity.hostContext, this.activity.prefKey + "_s" + "tr" + "i" + "ng", entry);
                    Toast.makeText(this.activity.hostContext, R.string.gesture_app_set, Toast.LENGTH_SHORT).show();
                    break;
                }
                case FlingListener.FLING_DOWN:
                case FlingListener.FLING_UP: {
                    AppChooserActivity.fillShortcut(Launcher.workspace.flingShortcut, 6, entry, null, appInfo.title, this.activity.mode);
                    break;
                }
            }
        }
        this.activity.applyAndFinish(true);
    }
}
