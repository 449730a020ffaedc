/*
 * Base class for a supported source launcher. Each subclass supplies a package name, a provider
 * authority and a display name. The static finder matches installed home activities against four
 * fixed packages. copyLayoutFrom reads that launcher's favorites and workspaceScreens through a
 * LauncherDataCopier and writes them into this launcher's provider.
 */
package com.fentenia.slauncher.migration;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.fentenia.slauncher.R;

import java.util.ArrayList;
import java.util.List;

public abstract class LauncherInfo {
    /**
     * Adds one info object per matching home activity, in query order. A package with several home
     * activities therefore appears more than once, and any other package, this app included, is
     * skipped.
     */
    public static List findInstalledLaunchers(Context context) {
        List list = new ArrayList();
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        for (ResolveInfo activityInfo : context.getPackageManager().queryIntentActivities(intent, 0)) {
            String pkgName = activityInfo.activityInfo.packageName;
            if (TextUtils.equals(pkgName, "com.teslacoilsw.launcher")) {
                list.add(new NovaLauncherInfo());
            } else {
                if (TextUtils.equals(pkgName, "com.anddoes.launcher")) {
                    list.add(new ApexLauncherInfo());
                } else {
                    if (TextUtils.equals(pkgName, "org.adw.launcher")) {
                        list.add(new AdwLauncherInfo());
                    } else {
                        if (TextUtils.equals(pkgName, "com.helpdeskec.android.app.launcher")) {
                            list.add(new SecLauncherInfo());
                        }
                    }
                }
            }
        }
        return list;
    }

    public abstract String getAuthority();

    public abstract String getDisplayName();

    public abstract String getPackageName();

    /**
     * Falls back to this app's ic_launcher drawable when the package's icon cannot be loaded, for
     * example when the package is no longer installed.
     */
    public final Drawable loadIcon(Context context) {
        Drawable drawable = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            drawable = packageManager.getApplicationIcon(getPackageName());
        } catch (Exception e) {
        }
        if (drawable == null) {
            return context.getResources().getDrawable(R.drawable.ic_launcher);
        }
        return drawable;
    }

    /**
     * Returns false only when reading favorites throws, such as when the query or a required
     * column lookup fails. A null cursor still returns true and writes any screens. The launcher
     * argument only controls ADW dock remapping, while the URIs come from this object's
     * getAuthority.
     */
    public final boolean copyLayoutFrom(Context context, LauncherInfo launcher) {
        ContentResolver contentResolver = context.getContentResolver();
        LauncherDataCopier dataCopier = new LauncherDataCopier();
        try {
            dataCopier.readFavorites(context, contentResolver.query(Uri.parse("content://" + getAuthority() + "/favorites?notify=true"), null, null, null, null), launcher);
        } catch (Exception e) {
            return false;
        }
        try {
            dataCopier.readWorkspaceScreens(contentResolver.query(Uri.parse("content://" + getAuthority() + "/workspaceScreens?notify=true"), null, null, null, null));
        } catch (Exception e2) {
            // No screens table in the source launcher: derive screens from the items
            dataCopier.buildScreens();
        }
        // Writing starts only after both reads, so a favorites failure returns before anything is
        // deleted and the existing layout stays.
        dataCopier.writeTo(contentResolver);
        return true;
    }
}
