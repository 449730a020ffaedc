/*
 * Preference screen for gesture and hardware-button actions. onCreate inflates the XML and
 * attaches a click listener to each row. Without the premium key it then blurs and locks the pro
 * rows. onCreate and onResume fill each row's summary from the action stored in SettingsStore. The
 * two screen-off checkboxes share one device admin: the listener classes in this package read and
 * set the boxes, show a caution dialog carrying request code 1001 or 1002 (which onActivityResult
 * uses to re-check the matching box), and call disableDeviceAdmin once both boxes are off.
 */
package com.fentenia.slauncher.setting.pref;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.DialogPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.fentenia.slauncher.DeviceAdminHomeButtonReceiver;
import com.fentenia.slauncher.LauncherSetting;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.gesture.AppChooserActivity;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.ComponentLauncher;
import com.fentenia.slauncher.util.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;

public class GestureAndButtonsPrefActivity extends PreferenceActivity {
    private Preference swipeDownPref;
    private Preference swipeUpPref;
    private Preference pinchInPref;
    private Preference pinchOutPref;
    private Preference desktopDoubleTapPref;
    private Preference longPressMenuPref;
    private Preference twoFingersUpPref;
    private Preference twoFingersDownPref;
    private Preference rotateCcwPref;
    private Preference rotateCwPref;
    /**
     * Package-private so the screen-off listeners can read and set them; onActivityResult
     * re-checks them after a granted request.
     */
    CheckBoxPreference homeButtonScreenOffPref;
    CheckBoxPreference desktopDoubleTapScreenOffPref;
    private ComponentName deviceAdminComponent;
    /**
     * Set in onCreate from AppUtils.hasKey. When false, the pro rows are locked and
     * updateSummaries skips them. onPreferenceTreeClick sends the pro event only when it is true.
     */
    private boolean premiumUnlocked = false;
    /**
     * Cleared on every revoke; while it is false, setDeviceAdminActive with admin true starts no
     * request.
     */
    boolean adminRequestAllowed = true;

    /**
     * Called by the AppChooser listeners, which return true afterwards so the click ends there.
     */
    protected final void openAppChooser(Preference preference) {
        AppChooserActivity.startWithKey(this, preference.getKey());
    }

    /**
     * Static so the listeners can call it through the activity. Any exception from EventLogger is
     * dropped, so a logging failure does not break the click.
     */
    public static void logPreferenceClick(Preference preference) {
        try {
            EventLogger.logEvent("Setting_onPreferenceClick", preference.getKey(), "label");
        }catch (Exception ignored){}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before findPreference, which returns null for keys the XML does not define; the
        // wiring below null-checks each row.
        addPreferencesFromResource(R.xml.gesture_preferences);
        // The admin that the screen-off boxes use, also when an earlier screen asked for it.
        deviceAdminComponent = new ComponentName(getApplicationContext(), DeviceAdminHomeButtonReceiver.class);

        // First pass: app-chooser listeners for the gesture rows and toggle listeners for the two
        // screen-off boxes.
        swipeDownPref = findPreference("pref_guesture_swipe_down");
        if (swipeDownPref != null) swipeDownPref.setOnPreferenceClickListener(new SwipeDownAppChooserListener(this));
        swipeUpPref = findPreference("pref_guesture_swipe_up");
        if (swipeUpPref != null) swipeUpPref.setOnPreferenceClickListener(new SwipeUpAppChooserListener(this));
        pinchInPref = findPreference("pref_guesture_pinch_in");
        if (pinchInPref != null) pinchInPref.setOnPreferenceClickListener(new PinchInAppChooserListener(this));
        pinchOutPref = findPreference("pref_guesture_pinch_out");
        if (pinchOutPref != null) pinchOutPref.setOnPreferenceClickListener(new PinchOutAppChooserListener(this));
        desktopDoubleTapPref = findPreference("pref_guesture_desktop_double_tap");
        if (desktopDoubleTapPref != null) desktopDoubleTapPref.setOnPreferenceClickListener(new DoubleTapAppChooserListener(this));
        twoFingersUpPref = findPreference("pref_guesture_two_fingers_up");
        if (twoFingersUpPref != null) twoFingersUpPref.setOnPreferenceClickListener(new TwoFingersUpAppChooserListener(this));
        twoFingersDownPref = findPreference("pref_guesture_two_fingers_down");
        if (twoFingersDownPref != null) twoFingersDownPref.setOnPreferenceClickListener(new TwoFingersDownAppChooserListener(this));
        rotateCcwPref = findPreference("pref_guesture_two_fingers_rotate_ccw");
        if (rotateCcwPref != null) rotateCcwPref.setOnPreferenceClickListener(new RotateCcwAppChooserListener(this));
        rotateCwPref = findPreference("pref_guesture_two_fingers_rotate_cw");
        if (rotateCwPref != null) rotateCwPref.setOnPreferenceClickListener(new RotateCwAppChooserListener(this));
        longPressMenuPref = findPreference("pref_guesture_long_press_menu_button");
        if (longPressMenuPref != null) longPressMenuPref.setOnPreferenceClickListener(new LongPressMenuAppChooserListener(this));

        homeButtonScreenOffPref = (CheckBoxPreference) findPreference("pref_guesture_home_button_to_turn_off_screen");
        if (homeButtonScreenOffPref != null) homeButtonScreenOffPref.setOnPreferenceClickListener(new HomeButtonScreenOffToggleListener(this));
        desktopDoubleTapScreenOffPref = (CheckBoxPreference) findPreference("pref_guesture_desktop_double_tap_to_turn_off_screen");
        if (desktopDoubleTapScreenOffPref != null) desktopDoubleTapScreenOffPref.setOnPreferenceClickListener(new DoubleTapScreenOffToggleListener(this));

        // A preference keeps only its latest click listener. From here on, each row's clicks go to
        // the Log or Setting listener, and all of these return false and let onPreferenceTreeClick
        // run.
        homeButtonScreenOffPref = (CheckBoxPreference)findPreference("pref_guesture_home_button_to_turn_off_screen");
        if (homeButtonScreenOffPref != null) homeButtonScreenOffPref.setOnPreferenceClickListener(new HomeButtonScreenOffLogListener(this));
        desktopDoubleTapScreenOffPref = (CheckBoxPreference)findPreference("pref_guesture_desktop_double_tap_to_turn_off_screen");
        if (desktopDoubleTapScreenOffPref != null) desktopDoubleTapScreenOffPref.setOnPreferenceClickListener(new DoubleTapScreenOffLogListener(this));
        swipeDownPref = findPreference("pref_guesture_swipe_down");
        if (swipeDownPref != null) swipeDownPref.setOnPreferenceClickListener(new SwipeDownSettingListener(this));
        swipeUpPref = findPreference("pref_guesture_swipe_up");
        if (swipeUpPref != null) swipeUpPref.setOnPreferenceClickListener(new SwipeUpSettingListener(this));
        pinchInPref = findPreference("pref_guesture_pinch_in");
        if (pinchInPref != null) pinchInPref.setOnPreferenceClickListener(new PinchInSettingListener(this));
        pinchOutPref = findPreference("pref_guesture_pinch_out");
        if (pinchOutPref != null) pinchOutPref.setOnPreferenceClickListener(new PinchOutSettingListener(this));
        desktopDoubleTapPref = findPreference("pref_guesture_desktop_double_tap");
        if (desktopDoubleTapPref != null) desktopDoubleTapPref.setOnPreferenceClickListener(new DoubleTapSettingListener(this));
        twoFingersUpPref = findPreference("pref_guesture_two_fingers_up");
        if (twoFingersUpPref != null) twoFingersUpPref.setOnPreferenceClickListener(new TwoFingersUpSettingListener (this));
        twoFingersDownPref = findPreference("pref_guesture_two_fingers_down");
        if (twoFingersDownPref != null) twoFingersDownPref.setOnPreferenceClickListener(new TwoFingersDownSettingListener(this));
        rotateCcwPref = findPreference("pref_guesture_two_fingers_rotate_ccw");
        if (rotateCcwPref != null) rotateCcwPref.setOnPreferenceClickListener(new RotateCcwSettingListener(this));
        rotateCwPref = findPreference("pref_guesture_two_fingers_rotate_cw");
        if (rotateCwPref != null) rotateCwPref.setOnPreferenceClickListener(new RotateCwSettingListener(this));
        longPressMenuPref = findPreference("pref_guesture_long_press_menu_button");
        if (longPressMenuPref != null) longPressMenuPref.setOnPreferenceClickListener(new LongPressMenuSettingListener(this));

        // Without the key, the home-button screen-off row stays usable once SettingsStore reports
        // it unlocked, or unlockable, in which case the unlock is stored here. Otherwise it is
        // locked like the rest.
        premiumUnlocked = AppUtils.hasKey(this, "com.fentenia.slauncher.prokey", "com.fentenia.slauncher.PREMIUN_KEY");
        if (!premiumUnlocked) {
            if (!SettingsStore.isHomeButtonScreenOffUnlocked(this)) {
                if (SettingsStore.isHomeButtonScreenOffUnlockable(this)) {
                    SettingsStore.unlockHomeButtonScreenOff(this);
                } else {
                    homeButtonScreenOffPref.setLayoutResource(R.layout.preference_gesture_blurred);
                    lockPreference(homeButtonScreenOffPref);
                }
            }
            // These rows are dereferenced without null checks, so each key must exist in
            // gesture_preferences. Otherwise this throws NullPointerException.
            desktopDoubleTapScreenOffPref.setLayoutResource(R.layout.preference_gesture_blurred);
            lockPreference(desktopDoubleTapScreenOffPref);
            // For these non-checkbox rows, lockPreference replaces the Setting listener set above
            // with OpenProKeyClickListener.
            pinchInPref.setLayoutResource(R.layout.preference_gesture_blurred);
            lockPreference(pinchInPref);
            pinchOutPref.setLayoutResource(R.layout.preference_gesture_blurred);
            lockPreference(pinchOutPref);
            desktopDoubleTapPref.setLayoutResource(R.layout.preference_gesture_blurred);
            lockPreference(desktopDoubleTapPref);
            twoFingersUpPref.setLayoutResource(R.layout.preference_gesture_blurred);
            lockPreference(twoFingersUpPref);
            twoFingersDownPref.setLayoutResource(R.layout.preference_gesture_blurred);
            lockPreference(twoFingersDownPref);
            rotateCcwPref.setLayoutResource(R.layout.preference_gesture_blurred);
            lockPreference(rotateCcwPref);
            rotateCwPref.setLayoutResource(R.layout.preference_gesture_blurred);
            lockPreference(rotateCwPref);
        }
        // Also run from onResume, so a pick made in the chooser shows when this screen returns.
        updateSummaries();
    }

    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume for Umeng session tracking.
        MobclickAgent.onPause(this);
    }

    @Deprecated
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        LauncherSetting.onPreferenceTreeClicked(preference);
        if (premiumUnlocked && (preference == homeButtonScreenOffPref || preference == desktopDoubleTapScreenOffPref || preference == pinchInPref || preference == pinchOutPref || preference == desktopDoubleTapPref || preference == twoFingersUpPref || preference == twoFingersDownPref || preference == rotateCcwPref || preference == rotateCwPref)) {
            LauncherSetting.onProPreferenceClicked(preference.getKey());
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    protected void onResume() {
        super.onResume();
        updateSummaries();
        MobclickAgent.onResume(this);
    }

    /**
     * The stored value per gesture is an index into guesture_actions. Rows nulled by onDestroy are
     * skipped, and without premium the pro rows are skipped too.
     */
    void updateSummaries() {
        String[] actions = getResources().getStringArray(R.array.guesture_actions);
        if (swipeDownPref != null) {
            int value = SettingsStore.getSwipeDownAction(this);
            setPreferenceSummary(value, "pref_guesture_swipe_down_string", swipeDownPref, actions);
        }
        if (swipeUpPref != null) {
            int value = SettingsStore.getSwipeUpAction(this);
            setPreferenceSummary(value, "pref_guesture_swipe_up_string", swipeUpPref, actions);
        }
        if (premiumUnlocked && pinchInPref != null) {
            int value = SettingsStore.getPinchInAction(this);
            setPreferenceSummary(value, "pref_guesture_pinch_in_string", pinchInPref, actions);
        }
        if (premiumUnlocked && pinchOutPref != null) {
            int value = SettingsStore.getPinchOutAction(this);
            setPreferenceSummary(value, "pref_guesture_pinch_out_string", pinchOutPref, actions);
        }
        if (premiumUnlocked && desktopDoubleTapPref != null) {
            int value = SettingsStore.getDesktopDoubleTapAction(this);
            setPreferenceSummary(value, "pref_guesture_desktop_double_tap_string", desktopDoubleTapPref, actions);
        }
        if (longPressMenuPref != null) {
            int value = SettingsStore.getLongPressMenuAction(this);
            setPreferenceSummary(value, "pref_guesture_long_press_menu_button_string", longPressMenuPref, actions);
        }
        if (premiumUnlocked && twoFingersUpPref != null) {
            int value = SettingsStore.getTwoFingersUpAction(this);
            setPreferenceSummary(value, "pref_guesture_two_fingers_up_string", twoFingersUpPref, actions);
        }
        if (premiumUnlocked && twoFingersDownPref != null) {
            int value = SettingsStore.getTwoFingersDownAction(this);
            setPreferenceSummary(value, "pref_guesture_two_fingers_down_string", twoFingersDownPref, actions);
        }
        if (premiumUnlocked && rotateCcwPref != null) {
            int value = SettingsStore.getTwoFingersRotateCcwAction(this);
            setPreferenceSummary(value, "pref_guesture_two_fingers_rotate_ccw_string", rotateCcwPref, actions);
        }
        if (premiumUnlocked && rotateCwPref != null) {
            int value = SettingsStore.getTwoFingersRotateCwAction(this);
            setPreferenceSummary(value, "pref_guesture_two_fingers_rotate_cw_string", rotateCwPref, actions);
        }
    }

    /**
     * type indexes actionLabel and must be within its bounds, or an ArrayIndexOutOfBoundsException
     * follows; for example, type 2 shows actionLabel[2]. Type 6 reads a stored component string
     * under summaryKey and shows its third field. If splitComponentName returns null, the old
     * summary stays.
     */
    private void setPreferenceSummary(int type, String summaryKey, Preference pref, String[] actionLabel) {
        if (type == 6) {
            String componentInfo = SettingsStore.getString(this, summaryKey);
            String[] infoArray = ComponentLauncher.splitComponentName(componentInfo);
            if (infoArray != null) pref.setSummary(infoArray[2]);
        } else if (type == 7) {
            String intentUri = SettingsStore.getGestureShortcut(this, pref.getKey());
            String shortcutName;
            try {
                shortcutName = Intent.parseUri(intentUri, 0).getStringExtra("shortcut_extra_name");
                if (shortcutName == null) shortcutName = actionLabel[type];
            } catch (URISyntaxException e) {
                shortcutName = actionLabel[type];
            }
            pref.setSummary(shortcutName);
        } else {
            pref.setSummary(actionLabel[type]);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the home-button box and 1002 the double-tap box, matching the codes the
        // screen-off listeners give DialogOptionListener. The listener already unchecked the box,
        // so any result other than RESULT_OK leaves it off. Other request codes are ignored.
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    homeButtonScreenOffPref.setChecked(true);
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    desktopDoubleTapScreenOffPref.setChecked(true);
                }
                break;
        }
    }

    /**
     * The -1 request code is not read on the revoke path.
     */
    synchronized void disableDeviceAdmin(Context context) {
        setDeviceAdminActive(context, false, -1);
    }

    /**
     * Synchronized on the activity. With admin true, it launches the system add-device-admin
     * screen, and the result reaches onActivityResult under requestCode. context must be an
     * Activity; any failure, including the cast, is swallowed.
     */
    final synchronized void setDeviceAdminActive(Context context, boolean admin, int requestCode) {
        if (admin) {
            try {
                // Skipped after a revoke has cleared the flag.
                if (adminRequestAllowed) {
                    this.deviceAdminComponent = new ComponentName(context.getApplicationContext(), DeviceAdminHomeButtonReceiver.class);
                    Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
                    intent.putExtra("android.app.extra.DEVICE_ADMIN", this.deviceAdminComponent);
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            } catch (Exception e) {
            }
        } else {
            try {
                // Cleared first, so requests stay blocked even if the removal throws. An exception
                // there also skips nulling the component and the refresh.
                adminRequestAllowed = false;
                // The component is set on create; once removed it is null, and nothing more is
                // revoked.
                if (this.deviceAdminComponent != null) {
                    ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(this.deviceAdminComponent);
                }
                this.deviceAdminComponent = null;
                // new Handler() binds to the calling thread's Looper, so this needs a thread that
                // has one, such as the UI thread. RefreshRunnable runs one second later.
                new Handler().postDelayed(new RefreshRunnable(this), 1000);
            } catch (Exception e) {
            }
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops the row references; updateSummaries checks each for null.
        swipeDownPref = null;
        swipeUpPref = null;
        pinchInPref = null;
        pinchOutPref = null;
        desktopDoubleTapPref = null;
        longPressMenuPref = null;
        twoFingersUpPref = null;
        twoFingersDownPref = null;
        rotateCcwPref = null;
        rotateCwPref = null;
        homeButtonScreenOffPref = null;
        desktopDoubleTapScreenOffPref = null;
    }

    /**
     * Starts this screen from the given context, then logs a StartPrefActivity event.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, GestureAndButtonsPrefActivity.class));
        EventLogger.logEvent("StartPrefActivity", "GestureAndButtonsPrefActivity", "label");
    }

    /**
     * Checkbox and dialog rows are disabled and show the lockedPref summary. Other rows stay
     * enabled, but their click listener is replaced with OpenProKeyClickListener.
     */
    private void lockPreference(Preference preference) {
        if ((preference instanceof CheckBoxPreference) || (preference instanceof DialogPreference)) {
            preference.setEnabled(false);
            preference.setSummary(R.string.lockedPref);
        } else {
            preference.setOnPreferenceClickListener(new OpenProKeyClickListener(this));
        }
    }
}
