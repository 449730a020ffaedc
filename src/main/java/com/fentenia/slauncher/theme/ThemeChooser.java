/*
 * Builds the list of installed themes and icon packs and shows it as a picker dialog. Entries come
 * from several intent queries, in this order: the two built-in defaults unless hideDefaults was
 * called, GO themes, ADW themes, the launcher's own themes, icon packs, then themes of the anddoes
 * category. ThemeListAdapter draws the rows. ThemeItemClickListener handles a tap and either
 * passes the chosen ThemeItem to the caller's callback or opens showPremiumDialog. List order
 * matters because the click listener gates entries by position.
 */
package com.fentenia.slauncher.theme;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.fentenia.slauncher.LauncherApplication;
import com.fentenia.slauncher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ThemeChooser
{

    public ThemeChooser()
    {
        freeThemeCount = 5;
        // 0 means the two default entries are listed. hideDefaults sets 1 and must be called
        // before showThemePicker to take effect.
        defaultsHidden = 0;
    }

    public final void hideDefaults()
    {
        defaultsHidden = 1;
    }

    public static int themeFlags = 0x30001;
    /**
     * Set by showThemePicker and used by ThemeListAdapter to inflate rows, so rows can only be
     * drawn after a picker has been built.
     */
    LayoutInflater inflater;
    private Context context;
    private final int freeThemeCount;
    private int defaultsHidden;


    public final void showThemePicker(Context context, ThemeSelectionCallback callback)
    {
        // The queries and row inflation use the application context, while the dialog itself is
        // built and shown on the caller's context.
        this.context = LauncherApplication.getAppContext();
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        PackageManager packagemanager = this.context.getPackageManager();
        List goThemes = packagemanager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0);
        int goCount = goThemes.size();
        // This is only an initial capacity; the list grows as the later queries add entries.
        ArrayList items = new ArrayList(goCount + 1);
        if(defaultsHidden == 0)
        {
            // The defaults use the launcher's own package and the marker "native" as package
            // names. Later entries with either name are dropped as duplicates.
            items.add(new ThemeItem(this, this.context.getResources().getDrawable(R.mipmap.ic_launcher), this.context.getString(R.string.default_theme), "com.fentenia.slauncher"));
            items.add(new ThemeItem(this, this.context.getResources().getDrawable(R.mipmap.ic_launcher), this.context.getString(R.string.default_icon_pack), "native"));
        }
        String pkg;
        String label;
        Drawable icon;
        ResolveInfo info;
        int j;
        int k;
        // GO themes are added without a duplicate check, so two matching activities in one package
        // both appear.
        for(j = 0; j < goCount; j++)
        {
            info = (ResolveInfo)goThemes.get(j);
            icon = info.loadIcon(packagemanager);
            label = info.loadLabel(packagemanager).toString();
            pkg = info.activityInfo.packageName;
            items.add(new ThemeItem(this, icon, label, pkg));
        }

        List adwThemes = packagemanager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0);
        boolean found = false;
        for(int adwIndex = 0; adwIndex < adwThemes.size(); adwIndex++)
        {
            ResolveInfo adwInfo = (ResolveInfo)adwThemes.get(adwIndex);
            Drawable adwIcon = adwInfo.loadIcon(packagemanager);
            label = adwInfo.loadLabel(packagemanager).toString();
            pkg = adwInfo.activityInfo.packageName;
            ThemeItem adwItem = new ThemeItem(this, adwIcon, label, pkg);
            // An ADW entry is skipped when an entry with the same package is already listed, such
            // as a package that also answers the GO theme intent.
            k = items.size();
            boolean adwFound = false;
            if(k > 0)
            {
                adwFound = containsPackage(items, adwItem);
            }
            if(!adwFound)
            {
                items.add(adwItem);
            }
        }

        List ownThemes = packagemanager.queryIntentActivities(new Intent("com.fentenia.slauncher.themes"), 0);
        for(k = 0; k < ownThemes.size(); k++)
        {
            ResolveInfo ownInfo = (ResolveInfo)ownThemes.get(k);
            ThemeItem ownItem = new ThemeItem(this, ownInfo.loadIcon(packagemanager), ownInfo.loadLabel(packagemanager).toString(), ownInfo.activityInfo.packageName);
            // This is the same package check as for ADW entries. found is only set when the list
            // is non-empty, and it can never be true while the list is empty, so skipping the call
            // then still adds the entry.
            if(items.size() > 0)
                found = containsPackage(items, ownItem);
            if(!found)
            {
                items.add(ownItem);
            }
        }

        Intent iconPackIntent = new Intent("android.intent.action.MAIN");
        iconPackIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
        List iconPacks = packagemanager.queryIntentActivities(iconPackIntent, 0);
        for(int packIndex = 0; packIndex < iconPacks.size(); packIndex++)
        {
            ResolveInfo packInfo = (ResolveInfo)iconPacks.get(packIndex);
            ThemeItem packItem = new ThemeItem(this, packInfo.loadIcon(packagemanager), packInfo.loadLabel(packagemanager).toString(), packInfo.activityInfo.packageName);
            if(items.size() > 0)
                found = containsPackage(items, packItem);
            if(!found)
            {
                items.add(packItem);
            }
        }

        Intent anddoesIntent = new Intent("android.intent.action.MAIN");
        anddoesIntent.addCategory("com.anddoes.launcher.THEME");
        List anddoesThemes = packagemanager.queryIntentActivities(anddoesIntent, 0);
        for(int anddoesIndex = 0; anddoesIndex < anddoesThemes.size(); anddoesIndex++)
        {
            ResolveInfo anddoesInfo = (ResolveInfo)anddoesThemes.get(anddoesIndex);
            ThemeItem anddoesItem = new ThemeItem(this, anddoesInfo.loadIcon(packagemanager), anddoesInfo.loadLabel(packagemanager).toString(), anddoesInfo.activityInfo.packageName);
            if(items.size() > 0)
                found = containsPackage(items, anddoesItem);
            if(!found)
            {
                items.add(anddoesItem);
            }
        }

        // The adapter and the click listener share the same items list, so a tapped position maps
        // straight to its ThemeItem.
        ThemeListAdapter themelistadapter = new ThemeListAdapter(this, this.context, items);
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.StoreAlertDialog);
        builder.setTitle(R.string.theme_chooser_title).setAdapter(themelistadapter, null);
        AlertDialog alertdialog = builder.create();
        ListView listview = alertdialog.getListView();
        // If no list view is returned, no item click listener is attached.
        if(listview != null)
        {
			listview.setOnItemClickListener(new ThemeItemClickListener(this, context, 
					alertdialog, callback, items));
        }
        com.fentenia.slauncher.util.DialogUtils.showDialog(context, alertdialog);
    }

    /**
     * Shown when a locked entry is tapped without the premium key. The buy button opens the store
     * and cancel just closes the dialog.
     */
    protected final void showPremiumDialog(Context context)
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context, R.style.StoreAlertDialog);
        builder.setTitle(R.string.premium_title).setMessage((new StringBuilder()).append(context.getString(R.string.premium_theme_message)).append(context.getString(R.string.premium_get_key)).toString()).setPositiveButton(R.string.premium_get, new PremiumClickListener(this, context)).setNegativeButton(R.string.cancel, null);
        com.fentenia.slauncher.util.DialogUtils.showDialog(context, builder);
    }

    /**
     * A linear scan comparing package names with TextUtils.equals, so two null names count as
     * equal; it returns false for an empty list. Example: with entries for packages a and b, an
     * item for b returns true on the second step.
     */
    private static boolean containsPackage(ArrayList items, ThemeItem item)
    {
        Iterator iterator = items.iterator();
        ThemeItem existing;
        do
        {
            if(!iterator.hasNext())
                return false;
            existing = (ThemeItem)iterator.next();
        } while(!android.text.TextUtils.equals(existing.getPackageName(), item.getPackageName()));
        return true;
    }

}
