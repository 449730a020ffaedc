/*
 * Applies one batch of package events to the launcher model and passes the results on to the
 * launcher. run first has the model's app list load, update or remove each package, and logs an
 * event per package; installs also get ad reporting and an optional install notice. It then
 * empties the app list's added, updated and removed buffers. If callbacks are bound, it marks
 * games among added apps, renames matching shortcuts, deletes database items for removed packages
 * or components, and posts the binding runnables. Last, still only with callbacks bound, it
 * schedules a full app reload.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fentenia.ad.BatMobiAdService;
import com.fentenia.ad.SupersonicAdService;
import com.fentenia.common.config.BuildFlags;
import com.fentenia.slauncher.data.RecentTaskStore;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.theme.store.ThemeAdLoader;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.EventLogger;
import com.fentenia.stats.AdStatsReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class PackageEventTask implements Runnable {
	/**
	 * Shared with the posted runnables, which reach the model's callbacks through their owner
	 * field.
	 */
	final LauncherModel model;
    /**
     * 1 loads, 2 updates and 3 removes the listed packages; any other value goes straight to
     * emptying the app list's buffers.
     */
    int taskType;
    String[] packageNames;
    
    public PackageEventTask(LauncherModel model, int taskType, String[] packages) {
        this.model = model;
        this.taskType = taskType;
        this.packageNames = packages;
    }

    @Override
    public final void run() {
        final LauncherAppState app = model.app;
        final Context context = LauncherAppState.getContext();

        // Process the package event
        final String[] packages = packageNames;
        // packages must not be null. An empty array skips the per-package work but still empties
        // the buffers and, with callbacks bound, schedules the reload.
        final int N = packages.length;
        switch (taskType) {
            case 1:
            	// Read once before the loop. A package is reported as an ad install when its name
            	// occurs anywhere in this string and is not one of the theme ad packages loaded
            	// below.
            	String adServicePackages = SupersonicAdService.getAdPackages();
            	List<String> m_packageList = new ArrayList<String>();
            	HashMap<String, String> m_adPackageLists = ThemeAdLoader.loadAdPackages(context);
            	List<String> m_adPackages = new ArrayList<String>(m_adPackageLists.values());
            	for (int i=0; i<N; i++) {
            		boolean notThemeAd = true;
                    model.allApps.loadPackageApps(context, packages[i]);
                    
                    // For this one package, a negative stored install time means none has been
                    // recorded yet. The first install therefore stores the current time and logs
                    // one event, and later installs log a different event.
                    if(packages[i].equals("com.uc.browser.en")){
                    	long ucInstallTime = SettingsStore.getUcInstallTime(context);
                    	if(ucInstallTime < 0){
                    		SettingsStore.setUcInstallTime(context, System.currentTimeMillis());
                    		try {
                              	  EventLogger.logEvent("AppInstall_AD","ucInstallBecauseOfGetOneDayTrial", "label");
                        		  } catch(Exception e){
                        		  //do Nothing
                        	    }  	  
 
                    	}else {
                    		try {
                              	  EventLogger.logEvent("AppInstall_AD","ucInstallOthers", "label");
                        		  } catch(Exception e){
                        		  //do Nothing
                        	    } 
                    		
                    	}
                    }
                    
                    // Logging errors are caught and ignored, so a failing log call cannot stop the
                    // other packages in the batch.
                    try {
                    	  EventLogger.logEvent("AppInstall",packages[i], "label");
                		  } catch(Exception e){
                		  //do Nothing
                	    }
                    
                    for (String adPackage : m_adPackages) {
						if (packages[i].equals(adPackage)) {
							notThemeAd = false;
						}
					}
            		
            		if (notThemeAd && adServicePackages.contains(packages[i]) ) {
						m_packageList.add(packages[i]);
					}
                    AdStatsReporter.getInstance(context).onAppInstalled(packages[i]);
                    // The install notice is posted through the callbacks only when AppUtils.hasKey
                    // reports no key, the build flag enables notices and a launcher is bound.
                    if (!AppUtils.hasKey(context, "com.fentenia.slauncher.prokey",
    						"com.fentenia.slauncher.PREMIUN_KEY")
    						&& BuildFlags.notifyEnabled && model.callbacks != null
    						&& model.callbacks.get() != null) {
    					final LauncherCallbacks callbacks = (LauncherCallbacks) model.callbacks.get();
    					String pkgName = packages[i];
    					callbacks.post(new InstallNotifyRunnable(this,
    							context, pkgName));
    					}
                    

                }
            	// Reported once for the whole batch after every package has been checked; the list
            	// may be empty.
            	SupersonicAdService.reportInstalls(m_packageList, context);

                break;
            case 2:
                for (int i=0; i<N; i++) {
                    model.allApps.updatePackageApps(context, packages[i]);
                    IconUtils.clearPackage(model.app.getIconCache(), packages[i]);
                    try {
                  	  EventLogger.logEvent("AppUpdate",packages[i], "label");
              		  } catch(Exception e){
              		  //do Nothing
              	    }
                }
                break;
            case 3:
                for (int i=0; i<N; i++) {
                    model.allApps.removePackageApps(packages[i]);
                    IconUtils.clearPackage(model.app.getIconCache(), packages[i]);
                    // Removed packages are also dropped from the recent task store, not just from
                    // the app list and icon cache.
                    RecentTaskStore.getInstance(context).removePackage(packages[i]);
                    try {
                    	  EventLogger.logEvent("AppRemove",packages[i], "label");
                		  } catch(Exception e){
                		  //do Nothing
                	    }
                }
                break;
        }

        ArrayList<AppInfo> added = null;
        ArrayList<AppInfo> modified = null;
        final ArrayList<AppInfo> removedApps = new ArrayList<AppInfo>();

        // The app list collects its changes in these three buffers. Each one is copied and then
        // cleared here, so the next task starts with empty buffers. This happens before the
        // callbacks check, so when no launcher is bound the changes are discarded.
        if (model.allApps.addedApps.size() > 0) {
            added = new ArrayList<AppInfo>(model.allApps.addedApps);
            model.allApps.addedApps.clear();
        }
        if (model.allApps.updatedApps.size() > 0) {
            modified = new ArrayList<AppInfo>(model.allApps.updatedApps);
            model.allApps.updatedApps.clear();
        }
        if (model.allApps.removedApps.size() > 0) {
            removedApps.addAll(model.allApps.removedApps);
            model.allApps.removedApps.clear();
        }

        final LauncherCallbacks callbacks = model.callbacks != null ? (LauncherCallbacks) model.callbacks.get() : null;
        if (callbacks == null) {
        	return;
        }

        if (added != null) {
        	// 标记属于游戏包名的应用
        	LauncherProvider pro = LauncherAppState.getProvider();
        	List<String> gamePackageNames = BatMobiAdService.getGamePackages();
        	ArrayList<AppInfo> gameApps = new ArrayList<AppInfo>();
        	// An added app counts as a game if its package is in the ad service's game list or,
        	// failing that, the provider reports it as one. Either way its category is set to
        	// "game".
        	for(AppInfo info : added) {
        		String pkg = info.componentName.getPackageName();
        		
        		for(String gamePackageName : gamePackageNames) {
        			if(gamePackageName.equals(pkg)) {
        				info.category = "game";
        				gameApps.add(info);
        				break;
        			}
        		}
        		// The contains check skips the provider query for apps the list already matched;
        		// with a null provider only the list is used.
        		if(!gameApps.contains(info) && pro != null && pro.isGamePackage(pkg)) {
        			info.category = "game";
        			gameApps.add(info);
        		}
        	}
        	
        	final LauncherCallbacks callbacks_inner = model.callbacks != null ? (LauncherCallbacks) model.callbacks.get() : null;
            // When games are kept out of all apps, only the game apps go in as the first list, and
            // the game list is reloaded first if any games were found. Otherwise a copy of every
            // added app goes in. Both branches pass the full added list as the last argument.
            if (!AppsCustomizePagedView.gamesInAllApps) {
                if (gameApps.size() > 0) {
                	LauncherModel.reloadGameApps(context);
                }
            	model.addAndBindApps(context, gameApps, callbacks_inner, added);
            }else {
            	final ArrayList<AppInfo> added_inner = new ArrayList<AppInfo>(added);
            	model.addAndBindApps(context, added_inner, callbacks_inner, added);
            }
        }
        
        if (modified != null) {
            final ArrayList<AppInfo> modifiedFinal = modified;
            // Every shortcut that points at a modified component takes the app's new title and is
            // written back to the database. Other item types are left alone.
            for (final AppInfo ai: modifiedFinal) 
            {
            	final Iterator i = model.getItemsByComponent(ai.componentName).iterator();

                while (i.hasNext()) 
                {
                	final ItemInfo obj = (ItemInfo)i.next();
                	if(LauncherModel.isShortcut(obj)) {
                		final ShortcutInfo2 shortcut = (ShortcutInfo2)obj;
                		shortcut.title = ai.title.toString();
                		LauncherModel.updateShortcutInDatabase(context, shortcut);
                	}
                }
            }

            // Binding waits on the model's handler and is checked there against the callbacks
            // captured here.
            model.handler.post(new CallbackUpdateRunnable(this, callbacks, modified));
        }

        // Runs for an uninstall, or for any other task that left removed apps in the buffer.
        // removedPackageNames always holds every package of this event, not only those that lost
        // apps.
        if (taskType == 3 || removedApps.isEmpty() == false) {
            boolean permanent = false;
            
            if (taskType == 3) {
                permanent = true;
            }
            final ArrayList<String> removedPackageNames = new ArrayList<String>();
            removedPackageNames.addAll(Arrays.asList(packages));
            
            // An uninstall deletes every database item of each package and drops the packages from
            // the install-shortcut queue kept in the launcher's private preferences. Otherwise
            // only items of the removed components are deleted.
            if (permanent) {
            	// The package was uninstalled.
            	for (String removedPackageName : removedPackageNames) {
            		final Iterator items = model.getItemsByPackage(removedPackageName).iterator();
	            	while (items.hasNext()) {
                		LauncherModel.deleteItemFromDatabase(context, (ItemInfo) items.next());
	            	}	
            	}
                InstallShortcutReceiver.removeFromInstallQueue(
                        context.getSharedPreferences("com.fentenia.slauncher.prefs", Context.MODE_PRIVATE),
                        removedPackageNames);
            } else {
            	// 覆盖安装  先删除
	            for(AppInfo appInfo : removedApps) {
	            	final ComponentName component = appInfo.componentName;
	            	for(ItemInfo itemInfo :  model.getItemsByComponent(component)) {
	            		LauncherModel.deleteItemFromDatabase(context, itemInfo);
	            	}
	            }
            }
            
            // permanent is true only for task type 3.
            model.handler.post(new FinishBindRunnable(this, callbacks, removedPackageNames, removedApps, permanent));
        }

        // Reload the entire app list after the package event
        Handler handle = new Handler(Looper.getMainLooper());
        
        // Posted to the main looper rather than the model's handler, so loadAllApps and the bind
        // run on the main thread about two seconds after this task.
        handle.postDelayed(new LoadAppsRunnable(this, context, callbacks), 2000);

        // Queued on the model's handler after any update and removal runnables posted above.
        model.handler.post(new CallbackCheckRunnable(this, callbacks));
	}
}
