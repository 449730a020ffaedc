/*
 * Keeps the launcher's list of launchable activities in apps and appends each change to addedApps,
 * removedApps or updatedApps. Package events drive it: loadPackageApps adds a package's launcher
 * activities, removePackageApps drops them, and updatePackageApps reconciles the list against a
 * fresh PackageManager query. The IconCache given at construction receives onAppsChanged,
 * onAppRemoved and onAppUpdated calls. This class appends to the change lists and does not clear
 * them.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppListManager {
   public ArrayList apps;
   public ArrayList addedApps;
   public ArrayList removedApps;
   public ArrayList updatedApps;
   private IconCache callback;
   private AppFilter filter;

   public AppListManager(IconCache callback, AppFilter filter) {
      this.apps = new ArrayList(42);
      this.addedApps = new ArrayList(42);
      this.removedApps = new ArrayList();
      this.updatedApps = new ArrayList();
      this.callback = callback;
      this.filter = filter;
   }

   /**
    * Skips the item when an entry with an equal ComponentName already exists, so reloading a
    * package does not duplicate entries. When a filter is present and reports itself disabled,
    * every add is dropped.
    */
   public final void addApp(AdItem adItem) {
      if(this.filter != null && !this.filter.isEnabled()) {
         return;
      } else {
         ArrayList al = this.apps;
         ComponentName cn = adItem.componentName;
         boolean contains = false;
         int count = al.size();

         for(int i = 0; i < count; ++i) {
            AdItem item = (AdItem)al.get(i);
            if(item.componentName.equals(cn)) {
               contains = true;
               break;
            }
         }

         if(!contains) {
            this.apps.add(adItem);
            this.addedApps.add(adItem);
         }
      }

   }

   /**
    * Wraps each launcher activity of the package in a new AdItem and routes it through addApp, so
    * duplicates are skipped; an empty query adds nothing.
    */
   public final void loadPackageApps(Context context, String packageName) {
      List apps = queryLauncherActivities(context, packageName);
      if(apps.size() > 0) {
         Iterator i = apps.iterator();

         while(i.hasNext()) {
            ResolveInfo resolveInfo = (ResolveInfo)i.next();
            this.addApp(new AdItem(context.getPackageManager(), resolveInfo, this.callback, null));
         }

      }
   }

   public final void removePackageApps(String packageName) {
      ArrayList apps = this.apps;
      int size = apps.size();

      // Walking backwards keeps remove(i) from shifting entries still to be visited; with matches
      // at 1 and 2, removing 2 first leaves index 1 in place.
      for(int i = size - 1; i >= 0; --i) {
         AdItem itm = (AdItem)apps.get(i);
         if(packageName.equals(itm.intent.getComponent().getPackageName())) {
            this.removedApps.add(itm);
            apps.remove(i);
         }
      }

      // Notifies once after all removals, unlike updatePackageApps, which reports each removed
      // component.
      this.callback.onAppsChanged();
   }

   /**
    * Reconciles the package's entries with a fresh query in two passes: drop entries whose class
    * no longer resolves, then add new activities and report existing ones as updated. An empty
    * query means the package has no launcher activities left, so all of its entries are removed.
    */
   public final void updatePackageApps(Context context, String packageName) {
      List activities = queryLauncherActivities(context, packageName);
      if(activities.size() > 0) {
         int i;
         AdItem adItem;
         boolean found;
         Iterator i1;
         for(i = this.apps.size() - 1; i >= 0; --i) {
            adItem = (AdItem)this.apps.get(i);
            ComponentName cn = adItem.intent.getComponent();
            if(packageName.equals(cn.getPackageName())) {
               String className = cn.getClassName();
               found = false;

               for(i1 = activities.iterator(); i1.hasNext(); ) {
                  ResolveInfo ri = (ResolveInfo)i1.next();
                  // Only the class name is compared because the enclosing check already matched
                  // the package.
                  if(ri.activityInfo.name.equals(className)) {
                     found = true;
                     break;
                  }
               }

               if(!found) {
                  this.removedApps.add(adItem);
                  this.callback.onAppRemoved(cn);
                  this.apps.remove(i);
               }
            }
         }

         // Second pass: each queried activity is matched against the remaining entries by package
         // and class.
         i = 0;

         for(int count = activities.size(); i < count; ++i) {
            ResolveInfo resolveInfo = (ResolveInfo)activities.get(i);
            String pn = resolveInfo.activityInfo.applicationInfo.packageName;
            String className = resolveInfo.activityInfo.name;
            AdItem app = null;
            i1 = this.apps.iterator();

            while(i1.hasNext()) {
               AdItem ai = (AdItem)i1.next();
               ComponentName cnm = ai.intent.getComponent();
               if(pn.equals(cnm.getPackageName()) && className.equals(cnm.getClassName())) {
                  app = ai;
                  break;
               }
            }

            if(app == null) {
               this.addApp(new AdItem(context.getPackageManager(), resolveInfo, this.callback, null));
            } else {
               // The callback hears of removal before the update for the same component.
               this.callback.onAppRemoved(app.componentName);
               this.callback.onAppUpdated(app, resolveInfo, null);
               this.updatedApps.add(app);
            }
         }
      } else {
         for(int i = this.apps.size() - 1; i >= 0; --i) {
            AdItem adItem = (AdItem)this.apps.get(i);
            ComponentName cnm = adItem.intent.getComponent();
            if(packageName.equals(cnm.getPackageName())) {
               this.removedApps.add(adItem);
               this.callback.onAppRemoved(cnm);
               this.apps.remove(i);
            }
         }
      }

   }

   /**
    * Queries activities that answer MAIN with category LAUNCHER, restricted to one package. A null
    * result becomes an empty list, so callers can test size() directly.
    */
   static List queryLauncherActivities(Context context, String packageName) {
      PackageManager pm = context.getPackageManager();
      Intent main = new Intent("android.intent.action.MAIN", null);
      main.addCategory("android.intent.category.LAUNCHER");
      main.setPackage(packageName);
      List apps = pm.queryIntentActivities(main, 0);
      return apps == null ? new ArrayList() : apps;
   }
}
