/*
 * Shows a three-tab picker (built-in actions, launcher apps, shortcut-creating activities) for
 * choosing what a gesture does, then records the choice and closes. Callers use startWithKey,
 * which passes a preference key and mode 0, or startWithType, which passes a mode such as
 * FlingListener.FLING_UP or FLING_DOWN and no key. onCreate builds one ChooserListAdapter per tab
 * and gives each list its own click listener. Those listeners read the adapters and the mode back
 * from this activity, write the choice and call applyAndFinish. Shortcut picks go through a second
 * activity and come back through onActivityResult. applyAndFinish then updates the static gesture
 * flags on Workspace for the key and finishes.
 */
package com.fentenia.slauncher.gesture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentenia.slauncher.Launcher;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.ShortcutInfo;
import com.fentenia.slauncher.Workspace;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.umeng.analytics.MobclickAgent;

/**
 * Lets the user pick what a gesture does: a built-in action, a launcher app or an app shortcut.
 * Mode 0 stores the choice in preferences under prefKey. Modes 3 and 4 write it into
 * Launcher.workspace.flingShortcut.
 */
public class AppChooserActivity extends Activity {
    /**
     * Extra names shared by launch and onCreate; when the gesture-type extra is absent, onCreate
     * reads mode 0.
     */
    private static String EXTRA_GESTURE_TYPE = "fling_gesture";
    private static String EXTRA_PREF_KEY = "preference_key";
    /**
     * The three adapters are package-visible so the click listeners can index into their items
     * lists directly.
     */
    ChooserListAdapter defaultAdapter;
    Context hostContext;
    ChooserListAdapter launcherAppsAdapter;
    private ListView appsList;
    private ListView settingsList;
    private ListView shortcutsList;
    ChooserListAdapter shortcutAdapter;
    /**
     * Null when started through startWithType; applyAndFinish then skips every flag update and
     * only finishes.
     */
    String prefKey;
    /**
     * Request code that onActivityResult matches to recognise a returning shortcut-creation
     * activity.
     */
    static int REQUEST_PICK_SHORTCUT = 1;
    /**
     * Holds 0, FlingListener.FLING_UP (3) or FlingListener.FLING_DOWN (4); each click listener
     * switches on it to decide where the choice is written.
     */
    int mode;

    public static void startWithKey(final Activity activity, final String prefKey) {
        launch(activity, prefKey, 0);
    }

    public static void startWithType(final Activity activity, final int type) {
        launch(activity, null, type);
    }

    /**
     * The key extra is added only when prefKey is non-null, so getStringExtra in onCreate then
     * returns null.
     */
    private static void launch(final Activity activity, final String prefKey,
            final int type) {
        final Intent intent = new Intent(activity, AppChooserActivity.class);
        intent.putExtra(AppChooserActivity.EXTRA_GESTURE_TYPE, type);
        if (prefKey != null) {
            intent.putExtra(AppChooserActivity.EXTRA_PREF_KEY, prefKey);
        }
        activity.startActivity(intent);
    }

    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.hostContext = this;
        this.mode = this.getIntent().getIntExtra(AppChooserActivity.EXTRA_GESTURE_TYPE, 0);
        this.prefKey = this.getIntent().getStringExtra(AppChooserActivity.EXTRA_PREF_KEY);
        final View root = LayoutInflater.from(this.hostContext).inflate(R.layout.gesture_chooser, null);
        final ViewGroup tabContainer = (ViewGroup) root.findViewById(R.id.gesture_chooser_tabs);
        final ViewPager tabPager = (ViewPager) root.findViewById(R.id.gesture_chooser_pager);
        // Converts a 16 dp gap between pages to pixels for the current screen; for example, at
        // density 2.0 the margin is 32 px.
        tabPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        final ChooserTabPager chooserTabPager = new ChooserTabPager(this.hostContext, tabContainer, tabPager);
        // The order of addTab calls fixes page indexes 0, 1 and 2; each id names a ListView
        // already inside root, which the pager shows as that page.
        chooserTabPager.addTab(R.string.gesture_tab_actions, R.id.gesture_chooser_actions);
        chooserTabPager.addTab(R.string.gesture_tab_apps, R.id.gesture_chooser_apps);
        chooserTabPager.addTab(R.string.gesture_tab_shortcuts, R.id.gesture_chooser_shortcuts);
        (this.settingsList = (ListView) root.findViewById(R.id.gesture_chooser_actions)).setOnItemClickListener(new SettingItemClickListener(this));
        (this.appsList = (ListView) root.findViewById(R.id.gesture_chooser_apps)).setOnItemClickListener(new AppItemClickListener(this));
        (this.shortcutsList = (ListView) root.findViewById(R.id.gesture_chooser_shortcuts)).setOnItemClickListener(new ShortcutItemClickListener(this));
        // The adapters are built only while none exists. The actions adapter has a header and
        // fixed rows. The apps adapter copies the launcher's app model. The shortcut adapter
        // queries every activity that handles CREATE_SHORTCUT.
        if (this.defaultAdapter == null && this.launcherAppsAdapter == null && this.shortcutAdapter == null) {
            this.defaultAdapter = new ChooserListAdapter(this, null, true, false);
            this.launcherAppsAdapter = new ChooserListAdapter(this, new Intent("android.intent.action.MAIN")
                    .addCategory("android.intent.category.LAUNCHER"), false, true);
            this.shortcutAdapter = new ChooserListAdapter(this, new Intent("android.intent.action.CREATE_SHORTCUT")
                    .addCategory("android.intent.category.DEFAULT"), false, false);
        }
        // The adapters are attached only when all three lists were found in the inflated layout
        // and all three adapters exist.
        if (this.defaultAdapter != null && this.settingsList != null && this.launcherAppsAdapter != null && this.appsList != null && this.shortcutAdapter != null && this.shortcutsList != null) {
            this.settingsList.setAdapter(this.defaultAdapter);
            this.appsList.setAdapter(this.launcherAppsAdapter);
            this.shortcutsList.setAdapter(this.shortcutAdapter);
        }
        this.setContentView(root);
    }

    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Other request codes and cancelled picks return early, so the chooser stays open.
        if (requestCode != AppChooserActivity.REQUEST_PICK_SHORTCUT || resultCode != Activity.RESULT_OK) {
            return;
        }
        if (intent != null) {
            // The result follows the platform's shortcut-creation contract: a launch intent and a
            // display name in the standard shortcut extras.
            final Intent shortcutIntent = (Intent) intent.getParcelableExtra("android.intent.extra.shortcut.INTENT");
            final String stringExtra = intent.getStringExtra("android.intent.extra.shortcut.NAME");
            if (shortcutIntent != null) {
                // The name is also put inside the intent, so it is carried in the URI saved below.
                shortcutIntent.putExtra("shortcut_extra_name", stringExtra);
                switch (this.mode) {
                case 0: {
                    // Mode 0 saves the intent URI through SettingsStore, then stores the action
                    // value "7" under the key itself.
                    SettingsStore.setGestureShortcutUri(this.hostContext, this.prefKey, shortcutIntent.toURI());
                    SettingsStore.putString(this.hostContext, this.prefKey, "7");
                    break;
                }
                case FlingListener.FLING_UP:
                case FlingListener.FLING_DOWN: {
                    fillShortcut(Launcher.workspace.flingShortcut, 7, null, shortcutIntent.toURI(), stringExtra, this.mode);
                    break;
                }
                }
            }
        }
        // This runs for every RESULT_OK pick, even when the data or its shortcut intent is
        // missing, so the gesture is always treated as assigned here.
        this.applyAndFinish(true);
    }

    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the MobclickAgent analytics library.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // When nothing was assigned, the gesture flag is restored from the stored setting.
    final void applyAndFinish(final boolean assigned) {
        // Launches without a key skip every flag update and only finish.
        if (this.prefKey != null) {
            if (assigned) {
                // A successful assignment turns on the flag that both members of a gesture pair
                // share.
                if (this.prefKey.equals("pref_guesture_swipe_down") || this.prefKey.equals("pref_guesture_swipe_up")) {
                    Workspace.swipeGestureEnabled = true;
                }
                else if (this.prefKey.equals("pref_guesture_pinch_in") || this.prefKey.equals("pref_guesture_pinch_out")) {
                    Workspace.pinchGestureEnabled = true;
                }
                else if (this.prefKey.equals("pref_guesture_desktop_double_tap")) {
                    Workspace.doubleTapGestureEnabled = true;
                }
                else if (this.prefKey.equals("pref_guesture_two_fingers_up") || this.prefKey.equals("pref_guesture_two_fingers_down")) {
                    Workspace.twoFingerSwipeEnabled = true;
                }
                else if (this.prefKey.equals("pref_guesture_two_fingers_rotate_ccw") || this.prefKey.equals("pref_guesture_two_fingers_rotate_cw")) {
                    Workspace.rotateGestureEnabled = true;
                }
            }
            else if (this.prefKey.equals("pref_guesture_swipe_down")) {
                // On clearing, the shared flag stays on only if the partner direction's stored
                // action is non-zero.
                Workspace.swipeGestureEnabled = (SettingsStore.getSwipeUpAction(this.hostContext) != 0);
            }
            else if (this.prefKey.equals("pref_guesture_swipe_up")) {
                Workspace.swipeGestureEnabled = (SettingsStore.getSwipeDownAction(this.hostContext) != 0);
            }
            else if (this.prefKey.equals("pref_guesture_pinch_in")) {
                Workspace.pinchGestureEnabled = (SettingsStore.getPinchOutAction(this.hostContext) != 0);
            }
            else if (this.prefKey.equals("pref_guesture_pinch_out")) {
                Workspace.pinchGestureEnabled = (SettingsStore.getPinchInAction(this.hostContext) != 0);
            }
            else if (this.prefKey.equals("pref_guesture_desktop_double_tap")) {
                // Double tap has no partner gesture, so clearing it always turns its flag off.
                Workspace.doubleTapGestureEnabled = false;
            }
            else if (this.prefKey.equals("pref_guesture_two_fingers_up")) {
                Workspace.twoFingerSwipeEnabled = (SettingsStore.getTwoFingersDownAction(this.hostContext) != 0);
            }
            else if (this.prefKey.equals("pref_guesture_two_fingers_down")) {
                Workspace.twoFingerSwipeEnabled = (SettingsStore.getTwoFingersUpAction(this.hostContext) != 0);
            }
            else if (this.prefKey.equals("pref_guesture_two_fingers_rotate_ccw")) {
                Workspace.rotateGestureEnabled = (SettingsStore.getTwoFingersRotateCwAction(this.hostContext) != 0);
            }
            else if (this.prefKey.equals("pref_guesture_two_fingers_rotate_cw")) {
                Workspace.rotateGestureEnabled = (SettingsStore.getTwoFingersRotateCcwAction(this.hostContext) != 0);
            }
        }
        this.finish();
    }

    // Type 3 fills the fling-up slot, type 4 the fling-down slot.
    static void fillShortcut(final ShortcutInfo shortcutInfo, final int action, final String appString, final String uriString, final CharSequence label, final int type) {
        // Any type other than FLING_UP or FLING_DOWN leaves shortcutInfo unchanged.
        switch (type) {
        case FlingListener.FLING_UP: {
            shortcutInfo.upAction = action;
            // A null app or URI string is replaced by a fixed marker string instead of being
            // stored as null.
            if (appString != null) {
                shortcutInfo.upApp = appString;
            } else {
                shortcutInfo.upApp = "null_strin" + "g";
            }
            if (uriString != null) {
                shortcutInfo.upUri = uriString;
            } else {
                shortcutInfo.upUri = "null_strin" + "g";
            }
            // An explicit label is used as given; without one, setUpLabelForAction derives the
            // label from the action number.
            if (label != null) {
                shortcutInfo.setUpLabel(label);
                break;
            }
            shortcutInfo.setUpLabelForAction(action);
            break;
        }
        case FlingListener.FLING_DOWN: {
            // Mirrors the fling-up branch, writing the down fields.
            shortcutInfo.downAction = action;
            if (appString != null) {
                shortcutInfo.downApp = appString;
            } else {
                shortcutInfo.downApp = "null_strin" + "g";
            }
            if (uriString != null) {
                shortcutInfo.downUri = uriString;
            } else {
                shortcutInfo.downUri = "null_strin" + "g";
            }
            if (label != null) {
                shortcutInfo.setDownLabel(label);
                break;
            }
            shortcutInfo.setDownLabelForAction(action);
            break;
        }
        }
    }
}
