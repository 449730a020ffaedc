/*
 * Rebinds shortcut icons inside one container for a component given as a single string. When run
 * it splits that string and scans the container's direct children. It rebinds each child whose
 * ShortcutInfo2 tag names the same package and either the same class or a theme_phone or theme_sms
 * key, when the flag is the launcher's phone or sms flag.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fentenia.slauncher.util.ComponentLauncher;

final class ThemeIconUpdateRunnable implements Runnable {
    private final ViewGroup container;
    private final int iconSize;
    private final String flagPackage;

    final Launcher launcher;


    ThemeIconUpdateRunnable(Launcher launcher1, String s, ViewGroup viewgroup, int i) {
        launcher = launcher1;
        flagPackage = s;
        container = viewgroup;
        iconSize = i;
    }

    public final void run() {
        // A null flag, or one that splits into fewer than two parts, leaves every icon untouched.
        if (flagPackage != null) {
            // Flag holds a package name and a class name
            String as[] = ComponentLauncher.splitComponentName(flagPackage);
            if (as.length >= 2) {
                String s = as[0];
                String s1 = as[1];
                int i = container.getChildCount();
                // Only direct children are visited, and views nested deeper are never checked.
                for (int j = 0; j < i; j++) {
                    android.view.View view = container.getChildAt(j);
                    Object obj = view.getTag();
                    if (obj instanceof ShortcutInfo2) {
                    	ShortcutInfo2 shortcutinfo = (ShortcutInfo2) obj;
                        Intent intent = shortcutinfo.intent;
                        if (intent != null) {
                            ComponentName componentname = intent.getComponent();
                            if (componentname != null && componentname.getPackageName().equals(s)) {
                                // The key comes from the app-wide themeIconKeys, looked up by the
                                // component's toString form.
                                String s2 = LauncherAppState.getInstance().themeIconKeys.lookup(componentname.toString());
                                // Themed phone and sms icons also match by their theme key
                                boolean flag = true;
                                if (flagPackage != null) {
                                    if ((!flagPackage.equals(Launcher.phoneFlag) || !"theme_phone".equals(s2)) && (!flagPackage.equals(Launcher.smsFlag) || !"theme_sms".equals(s2))) {
                                        flag = false;
                                    }
                                } else {
                                    flag = false;
                                }
                                 // Example: when the flag equals Launcher.phoneFlag, a child in
                                 // the parsed package whose key is theme_phone is rebound even if
                                 // its class name differs from the parsed one.
                                 if (componentname.getClassName().equals(s1) || flag) {
                                    // The tagged view is cast to BubbleTextView, so matching
                                    // shortcuts must be shown by that view type; it draws the
                                    // icon at its place's size and transparency.
                                    ((BubbleTextView) view).bindShortcut(shortcutinfo, launcher.iconCache);
                                }
                            }
                        }
                    }
                }

            }
        }
    }
}
