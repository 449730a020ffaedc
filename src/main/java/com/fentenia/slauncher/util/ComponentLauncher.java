/*
 * Turns launcher gestures and configured actions into effects. dispatchGesture first reads from
 * SettingsStore the action number and shortcut saved for the gesture. It then runs that action,
 * such as expanding the status bar, opening settings or the app drawer, launching a stored
 * component or intent URI, toggling recents or fullscreen, starting search, or locking the screen.
 * The gesture's preference key and shortcut value pass between these two steps through two static
 * fields, so the launch cases read whatever the last resolved gesture left there. The status-bar
 * and recents helpers reach non-public platform classes by reflection and mostly swallow or log
 * their failures.
 */
package com.fentenia.slauncher.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.Toast;

import com.fentenia.searchwidget.GoogleSearchWidgetProvider;
import com.fentenia.slauncher.Launcher;
import com.fentenia.slauncher.LauncherSetting;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.TabType;
import com.fentenia.slauncher.Workspace;
import com.fentenia.slauncher.setting.prefs.SettingsStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ComponentLauncher {
    /**
     * Preference key of the last resolved gesture whose stored value is a component string. Action
     * 6 reads it when no hotseat activity is passed. It is never cleared, so a gesture that sets
     * no key leaves the previous key in place.
     */
    private static String actionKey = null;
    /**
     * Shortcut string of the last resolved gesture. Action 7 parses it as an intent URI, and
     * gesture 9 sets it to the widget provider argument.
     */
    private static String actionValue = null;

    /**
     * Runs a gesture with forced action 0 and no hotseat activity or widget provider. Gesture 9
     * therefore does nothing through this path.
     */
    public static void handleGesture(int gestureType, Context context, Launcher launcher, Workspace workspace) {
        dispatchGesture(gestureType, context, launcher, workspace, 0, null, null);
    }

    /**
     * Every gesture type except 9 replaces forcedAction, either with the stored action or, for
     * unknown types, with 0. A non-null hotseatActivity replaces the stored component for action
     * 6.
     */
    public static void dispatchGesture(int gestureType, Context context, Launcher launcher, Workspace workspace, int forcedAction, String hotseatActivity, String appWidgetProvider) {
        int finalAction = forcedAction;

        // Resolve the gesture type to the action configured for it
        switch (gestureType) {
            case 3:
                finalAction = SettingsStore.getSwipeUpAction(context);
                actionKey = "pref_guesture_swipe_up_string";
                actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_swipe_up");
                break;

            case 4:
                finalAction = SettingsStore.getSwipeDownAction(context);
                actionKey = "pref_guesture_swipe_down_string";
                actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_swipe_down");
                break;

            case 5:
                finalAction = SettingsStore.getPinchInAction(context);
                actionKey = "pref_guesture_pinch_in_string";
                actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_pinch_in");
                break;

            case 6:
                finalAction = SettingsStore.getPinchOutAction(context);
                actionKey = "pref_guesture_pinch_out_string";
                actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_pinch_out");
                break;

            case 7:
                // Double-tap lock takes precedence and maps to action 13 without touching
                // actionKey or actionValue, which keep the previous gesture's values.
                if (SettingsStore.isDoubleTapLockEnabled(context)) {
                    finalAction = 13;
                } else {
                    finalAction = SettingsStore.getDesktopDoubleTapAction(context);
                    actionKey = "pref_guesture_desktop_double_tap_string";
                    actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_desktop_double_tap");
                }
                break;

            case 8:
                finalAction = SettingsStore.getLongPressMenuAction(context);
                actionKey = "pref_guesture_long_press_menu_button_string";
                actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_long_press_menu_button");
                break;

            case 9:
                // Keeps forcedAction as the action. For example, a caller passing action 7 has the
                // provider string parsed as an intent URI.
                actionValue = appWidgetProvider;
                break;

            case 10:
                finalAction = SettingsStore.getTwoFingersUpAction(context);
                actionKey = "pref_guesture_two_fingers_up_string";
                actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_two_fingers_up");
                break;

            case 11:
                finalAction = SettingsStore.getTwoFingersDownAction(context);
                actionKey = "pref_guesture_two_fingers_down_string";
                actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_two_fingers_down");
                break;

            case 12:
                finalAction = SettingsStore.getTwoFingersRotateCcwAction(context);
                actionKey = "pref_guesture_two_fingers_rotate_ccw_string";
                actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_two_fingers_rotate_ccw");
                break;

            case 13:
                finalAction = SettingsStore.getTwoFingersRotateCwAction(context);
                actionKey = "pref_guesture_two_fingers_rotate_cw_string";
                actionValue = SettingsStore.getGestureShortcut(context, "pref_guesture_two_fingers_rotate_cw");
                break;

            default:
                // Unknown gesture types run nothing, whatever forcedAction was.
                finalAction = 0;
                break;
        }

        switch (finalAction) {
            case 1: // expand the notification panel
                expandNotifications(launcher);
                break;

            case 2: // system settings
                ComponentLauncher.startComponent(context, "com.android.settings", "com.android.settings.Settings");
                break;

            case 3: // launcher settings
                context.startActivity(new Intent(context, LauncherSetting.class));
                break;

            case 4: // app drawer
                launcher.showAppsCustomize(true, TabType.Applications, true);
                break;

            case 5:
                workspace.showOverview(true);
                break;

            case 6: { // configured app component
                try {
                    String hotseatActivityToRun = hotseatActivity;

                    if (hotseatActivityToRun == null) {
                        // Falls back to the component string stored under the key of the last
                        // resolved gesture.
                        hotseatActivityToRun = SettingsStore.getString(context, actionKey);
                    }

                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The stored string has the form "package;class". If it is null or has no
                    // class part, the array access throws and the catch below drops the launch
                    // without feedback.
                    String[] parts = ComponentLauncher.splitComponentName(hotseatActivityToRun);
                    intent.setComponent(new ComponentName(parts[0], parts[1]));
                    intent.setAction("android.intent.action.MAIN");

                    context.startActivity(intent);

                } catch(Exception localException) {
                }
                break;
            }

            case 7: // configured shortcut URI
                try {
                    // A null or malformed actionValue makes parseUri or startActivity throw, and
                    // the exception is only logged.
                    context.startActivity(Intent.parseUri(actionValue, 0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 8:
                workspace.showAppWidgets(true);
                break;

            case 9:
                toggleRecents(launcher);
                break;

            case 10:
                toggleFullscreen(launcher);
                break;

            case 11: {
                startGoogleSearch(launcher);
                break;
            }

            case 12: {
                startVoiceSearch(launcher);
                break;
            }

            case 13:
                // Also reached from gesture 7 when double-tap lock is on.
                launcher.lockScreen();
                break;

            default:
                break;
        }
    }

    /**
     * Tries the intent built by GoogleSearchWidgetProvider first, then a plain WEB_SEARCH intent.
     * It shows a toast only when both fail, and a null built intent does nothing.
     */
    public static void startVoiceSearch(Activity activity) {
        Intent intent = GoogleSearchWidgetProvider.createVoiceSearchIntent(activity);

        if (intent != null) {
            try {
                activity.startActivity(intent);
            } catch (Exception localException2) {
                try {
                    Intent voiceSearchIntent = new Intent();
                    voiceSearchIntent.setAction("android.speech.action.WEB_SEARCH");
                    voiceSearchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(voiceSearchIntent);
                } catch (Exception localException3) {
                    Toast.makeText(activity, R.string.error_action_not_supported, Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Unlike voice search, a failed start is not caught here and propagates to the caller.
     */
    public static void startGoogleSearch(Activity activity) {
        Intent intent = GoogleSearchWidgetProvider.createSearchIntent(activity);

        if (intent != null) {
            activity.startActivity(intent);
        }
    }


    /**
     * On API 16 and later it calls prepareStatusBarExpand and the reflective
     * expandNotificationsPanel method, falling back to the older expand method if that throws.
     * Older releases leave fullscreen first and then call expand. Every path ends with
     * onStatusBarExpanded, even when expanding failed.
     */
    public static void expandNotifications(Launcher launcher) {
        Object statusBar = launcher.getSystemService("statusbar");

        if (Build.VERSION.SDK_INT >= 16) {
            try {
                launcher.prepareStatusBarExpand();

                Class.forName("android.app.StatusBarManager").getDeclaredMethod("expandNotificationsPanel", new Class[0]).invoke(statusBar, new Object[0]);
            } catch (Exception e) {
                try {
                    Class statusBarManager = Class.forName("android.app.StatusBarManager");

                    if (statusBar != null) {
                        // Sets the same systemUiFlags value that StatusBarExpander sets before its
                        // own expand call.
                        launcher.systemUiFlags = 1008;
                        statusBarManager.getDeclaredMethod("expand", new Class[0]).invoke(statusBar, new Object[0]);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            try {
                Class statusBarManager = Class.forName("android.app.StatusBarManager");

                if (statusBar != null) {
                    setFullscreen(launcher, false);
                    launcher.systemUiFlags = 1008;
                    statusBarManager.getDeclaredMethod("expand", new Class[0]).invoke(statusBar, new Object[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        launcher.onStatusBarExpanded();
    }

    public static void scheduleNotificationExpand(Launcher launcher) {
        // Requires an attached decor view, since getHandler returns null otherwise.
        // Expands still waiting are posted under the same token, so they are dropped here.
        StatusBarExpander expander = new StatusBarExpander(launcher);
        // The class object is the token, matching the token passed to postAtTime below, so only
        // pending expands are removed.
        launcher.getWindow().getDecorView().getHandler().removeCallbacksAndMessages(StatusBarExpander.class);

        // In fullscreen the expand runs 300 ms later. Otherwise it is posted for the current
        // uptime and runs on the handler's next pass.
        int delay = (SettingsStore.isFullscreen(launcher)) ? 300 : 0;
        launcher.getWindow().getDecorView().getHandler().postAtTime(expander, StatusBarExpander.class, SystemClock.uptimeMillis() + delay);
    }

    /**
     * context must be the Launcher activity, since it is cast to both Launcher and Activity; any
     * other context throws ClassCastException. The method sets systemUiFlags and toggles
     * FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS together.
     */
    public static void setFullscreen(Context context, boolean fullscreen) {
        if (fullscreen) {
            ((Launcher) context).systemUiFlags = 1796;

            WindowManager.LayoutParams attr = ((Activity) context).getWindow().getAttributes();
            // Editing the attributes object alone does not update the window; the setAttributes
            // call below applies the change.
            attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context).getWindow().setAttributes(attr);
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            ((Launcher) context).systemUiFlags = 1792;

            WindowManager.LayoutParams attr = ((Activity) context).getWindow().getAttributes();
            attr.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            ((Activity) context).getWindow().setAttributes(attr);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Maps each of the strings "0" to "12" to the same int and any other string, such as "13", to
     * -1. A null argument throws NullPointerException.
     */
    public static int parseGestureId(String gestureId) {
        if (gestureId.equals("0")) {
            return 0;
        } else if (gestureId.equals("1")) {
            return 1;
        } else if (gestureId.equals("8")) {
            return 8;
        } else if (gestureId.equals("2")) {
            return 2;
        } else if (gestureId.equals("3")) {
            return 3;
        } else if (gestureId.equals("4")) {
            return 4;
        } else if (gestureId.equals("5")) {
            return 5;
        } else if (gestureId.equals("6")) {
            return 6;
        } else if (gestureId.equals("7")) {
            return 7;
        } else if (gestureId.equals("9")) {
            return 9;
        } else if (gestureId.equals("10")) {
            return 10;
        } else if (gestureId.equals("11")) {
            return 11;
        } else if (gestureId.equals("12")) {
            return 12;
        } else {
            return -1;
        }
    }

    /**
     * Starts the MAIN entry of the given package and class as a new task. Any failure, such as an
     * unknown component, is swallowed without feedback.
     */
    public static void startComponent(Context context, String appPackage, String appActivity) {
        try {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(new ComponentName(appPackage, appActivity));
            intent.setAction("android.intent.action.MAIN");

            context.startActivity(intent);

        } catch (Exception localException) {
        }
    }

    /**
     * Splits a stored "package;class" string; for example, "a.b;a.b.Main" gives ["a.b",
     * "a.b.Main"]. A null argument returns null.
     */
    public static String[] splitComponentName(String componentName) {
        return componentName == null ? null : componentName.split(";");
    }

    /**
     * Splits on the two-character separator "::"; for example, "x::y" gives ["x", "y"]. A null
     * argument returns null.
     */
    public static String[] splitEntries(String entries) {
        return entries == null ? null : entries.split("::");
    }

    /**
     * Reads the resource id of the internal status_bar_height dimension by reflection and resolves
     * it to pixels. Any failure is logged and the method returns 0.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * On API 17 and later it starts the system UI recents activity by explicit component and
     * ignores failures. Older releases get the status bar binder through the internal
     * ServiceManager, wrap it with asInterface, and call toggleRecentApps.
     */
    public static void toggleRecents(Activity activity) {
        if (Build.VERSION.SDK_INT >= 17) {
            Intent recentsIntent = new Intent("com.android.systemui.recent.action.TOGGLE_RECENTS");
            recentsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            ComponentName recents = new ComponentName("com.android.systemui", "com.android.systemui.recent.RecentsActivity");
            recentsIntent.setComponent(recents);
            try {
                activity.startActivity(recentsIntent);
            } catch (Exception e) {
            }
        } else //back to the old way...
        {
            try {
                Class<?> serviceManagerClass = Class.forName("android.os.ServiceManager");
                Method getService = serviceManagerClass.getMethod("getService", String.class);
                IBinder retbinder = (IBinder) getService.invoke(serviceManagerClass, "statusbar");
                Class<?> statusbarClass = Class.forName(retbinder.getInterfaceDescriptor());
                Class<?>[] statusbarClasses = statusbarClass.getClasses();
                // Expects the first nested class of the binder's interface to declare asInterface.
                // Otherwise getMethod throws and the error is logged.
                Class<?> statusbarClass1 = statusbarClasses[0];
                Method asInterface = statusbarClass1.getMethod("asInterface", IBinder.class);
                Object statusbarObject = asInterface.invoke(null, retbinder);
                Method toggleRecents = statusbarClass.getMethod("toggleRecentApps");
                toggleRecents.setAccessible(true);
                toggleRecents.invoke(statusbarObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies the opposite of the stored fullscreen state to the launcher and then saves it, so
     * the stored flag matches the window.
     */
    public static void toggleFullscreen(Launcher launcher) {
        boolean fullscreen = SettingsStore.isFullscreen(launcher);
        launcher.setFullscreen(!fullscreen);
        SettingsStore.setFullscreen(launcher, !fullscreen);
    }


    /**
     * Opens settings through the public ACTION_SETTINGS action, whereas action 2 names the
     * settings component directly.
     */
    public static void openSystemSettings(Launcher launcher) {
        launcher.startActivity(new Intent(Settings.ACTION_SETTINGS));
    }
}
