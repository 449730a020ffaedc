/*
 * Shows a multi-select app list and applies the ticked set according to the mode. startForResult
 * packs the given apps into string keys and uses the mode as the request code. onCreate splits the
 * keys back into components and package names, ticks every listed app whose package was named,
 * sorts the list and wires the two buttons. The apply methods then turn selectedApps into a drawer
 * folder, the stored hidden-package list, or a returned string.
 */
package com.fentenia.slauncher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.fentenia.slauncher.setting.prefs.SettingsStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The user ticks apps. Mode 33: the apps to hide from the drawer; 34: the apps of a new drawer
 * folder; 51: the favourites, handed back under "intent_key_apps" as "pkg/cls;pkg/cls;".
 */
public class ChoseAppsActivity extends Activity {
    /**
     * Read from the intent, 33 when missing; startForResult also uses it as the request code.
     */
    int mode;
    /** The ticked apps' components. */
    ArrayList selectedApps = new ArrayList();
    /** The packages given when starting (mode 33: the hidden ones). */
    ArrayList packageNames = new ArrayList();
    private SimpleAllAppsView appsView;

    static void start(Launcher launcher, ArrayList apps, String title, int mode) {
        startForResult(launcher, apps, title, mode);
    }

    /**
     * With no mode given, mode 33 is used.
     */
    static void start(Launcher launcher, ArrayList packageNames, String title) {
        startForResult(launcher, packageNames, title, 33);
    }

    /**
     * The apps given are components (ticked) or package names (whose apps are ticked).
     */
    public static void startForResult(Activity activity, ArrayList apps, String title, int mode) {
        ArrayList<String> keys = new ArrayList<String>();
        for (Object app : apps) {
            // Components are flattened as "pkg/cls"; anything else is kept as text, which onCreate
            // reads as a package name.
            keys.add(app instanceof ComponentName ? ((ComponentName) app).flattenToString() : String.valueOf(app));
        }
        Intent intent = new Intent(activity, ChoseAppsActivity.class).putExtra("title", title).putExtra("mode", mode)
                .putStringArrayListExtra("apps", keys);
        // The request code equals the mode, so the caller's onActivityResult can tell which
        // selection came back.
        activity.startActivityForResult(intent, mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_selection);
        setTitle(getIntent().getStringExtra("title"));
        mode = getIntent().getIntExtra("mode", 33);
        ArrayList<String> keys = getIntent().getStringArrayListExtra("apps");
        // A missing list is read as empty. A key without "/" does not unflatten into a component,
        // so it is kept as a package name.
        for (String key : keys != null ? keys : new ArrayList<String>()) {
            ComponentName component = ComponentName.unflattenFromString(key);
            if (component != null) {
                selectedApps.add(component);
            } else {
                packageNames.add(key);
            }
        }
        appsView = (SimpleAllAppsView) findViewById(R.id.simpleAllApps);
        // A named package ticks every app of that package in the list.
        for (Object app : appsView.apps) {
            if (packageNames.contains(((AppInfo) app).componentName.getPackageName())) {
                selectedApps.add(((AppInfo) app).componentName);
            }
        }
        // Sorted before showing, and applySelected follows this order.
        Collections.sort(appsView.apps, new AppComparator(this));
        appsView.setSelectionType(SimpleAllAppsView.CHOICE_MODE_MULTIPLE);
        appsView.setApps(selectedApps);
        findViewById(R.id.ensure).setOnClickListener(new ChooseAppsClickListener(this));
        findViewById(R.id.cancel).setOnClickListener(new ChooseAppsCancelListener(this));
    }

    /**
     * Mode 34: a drawer folder of the ticked apps, in the list's order.
     */
    void applySelected() {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (Object app : appsView.apps) {
            // The folder takes the list's order, not the order the apps were ticked in.
            if (selectedApps.contains(((AppInfo) app).componentName)) {
                apps.add((AppInfo) app);
            }
        }
        LauncherModel.addDrawerFolder(this, getString(R.string.drawer_folder_name), apps);
        setResult(RESULT_OK);
    }

    /**
     * Mode 33: the packages of the ticked apps are the hidden ones.
     */
    void applyAll() {
        ArrayList<String> hidden = new ArrayList<String>();
        for (Object component : selectedApps) {
            String packageName = ((ComponentName) component).getPackageName();
            // Several ticked apps from one package store that package only once; ticking none
            // stores an empty list.
            if (!hidden.contains(packageName)) {
                hidden.add(packageName);
            }
        }
        SettingsStore.setHiddenApps(this, hidden);
        setResult(RESULT_OK);
    }

    /**
     * Mode 51: the ticked apps go back to the caller.
     */
    void applyLimited() {
        StringBuilder keys = new StringBuilder();
        for (Object component : selectedApps) {
            // Each entry ends with ';', the last included: two apps give "a/b;c/d;", and ticking
            // none gives an empty string.
            keys.append(((ComponentName) component).flattenToString()).append(';');
        }
        setResult(RESULT_OK, new Intent().putExtra("intent_key_apps", keys.toString()));
    }
}
