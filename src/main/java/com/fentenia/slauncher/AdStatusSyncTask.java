/*
 * Logs analytics events on whether the stored ad shortcuts were installed, left uninstalled or
 * removed from the launcher. The first block reads the three regional records and logs an install
 * for the slot matching the device country. It then queries the launcher for each regional intent,
 * logging delete when no row remains or not_install for each present row whose app is absent. The
 * second block runs only with a network and does the same for the two India slot records, judging
 * each slot on its own. Every event name ends with a record's third field, the lowercased title
 * AdIconUpdateTask saves.
 */
package com.fentenia.slauncher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.fentenia.stats.StatsTracker;
import com.fentenia.ad.AdPlacementHelper;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.NetworkUtil;

import java.net.URISyntaxException;

/**
 * 检测广告安装状态
 * */

final class AdStatusSyncTask implements Runnable {
	
	private final Context context;
	
	AdStatusSyncTask(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		final ContentResolver contentResolver = this.context.getContentResolver();
		final String countryCode = AdPlacementHelper.getCountryCode(this.context);
		StatsTracker sTracker = StatsTracker.getInstance(context);
		try {
			Cursor globalAdCur = null;
			Cursor indiaAdCur = null;
			Cursor usAdCur = null;
			String globalAdStr = SettingsStore.getCommonAdInfo(this.context, 0);
			String usAdStr = SettingsStore.getCommonAdInfo(this.context, 1);
			String indiaAdStr = SettingsStore.getCommonAdInfo(this.context, 2);
			
			String[] globalAd = globalAdStr.split(";;");
			String[] usAd = usAdStr.split(";;");
			String[] indiaAd = indiaAdStr.split(";;");
			// Returns only when none of the three entries has six fields, the form AdIconUpdateTask
			// saves. A shorter entry makes an index below throw, and the catch-all ends this block.
			if (globalAd.length != 6 && (usAd.length != 6 && indiaAd.length != 6))
				return;
			
			// Index 0 of each record is the advertised package name.
			boolean globalAdIsInstalled = AppUtils.isAppInstalled(this.context, globalAd[0]);//true-已安装，false-未安装
			boolean usAdIsInstalled = AppUtils.isAppInstalled(this.context, usAd[0]);
			boolean indiaAdIsInstalled = AppUtils.isAppInstalled(this.context, indiaAd[0]);
			////////////////////////安装广告/////////////////////////
			if ("in".equals(countryCode) && indiaAdIsInstalled) {
				sTracker.logEvent("install_ad_" + indiaAd[2]);
		    } else if ("us".equals(countryCode) && usAdIsInstalled) {
		    	sTracker.logEvent("install_ad_" + usAd[2]);
		    } else {
		    	if (globalAdIsInstalled) {
		    		sTracker.logEvent("install_ad_" + globalAd[2]);
		    	}
		    }
			
			// These URIs are built the same way AdIconUpdateTask builds them, flag included, so
			// the exact-string queries below find its rows.
			Intent gIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_global/", 0);
			gIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String gAdIntent = gIntent.toUri(0);
			Intent iIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_india/", 0);
			iIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String iAdIntent = iIntent.toUri(0);
			Intent uIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_us/", 0);
			uIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String uAdIntent = uIntent.toUri(0);
			
			globalAdCur = contentResolver.query(LauncherProvider.CONTENT_URI, null, "intent = ?", new String[]{gAdIntent}, null);
			indiaAdCur = contentResolver.query(LauncherProvider.CONTENT_URI, null, "intent = ?", new String[]{iAdIntent}, null);
			usAdCur = contentResolver.query(LauncherProvider.CONTENT_URI, null, "intent = ?", new String[]{uAdIntent}, null) ;
	    ////////////////////如果三个广告都删除了或者被替换，则统计删除/////////////////////
			if (((globalAdCur == null) || (globalAdCur.getCount() == 0)) && ((indiaAdCur == null) || (indiaAdCur.getCount() == 0)) 
					&& ((usAdCur == null) || (usAdCur.getCount() == 0))) {
			  if ("in".equals(countryCode)) {
				  sTracker.logEvent("delete_ad_" + indiaAd[2]);
			  }else if ("us".equals(countryCode)) {
				  sTracker.logEvent("delete_ad_" + usAd[2]);
		      } else {
		    	  sTracker.logEvent("delete_ad_" + globalAd[2]);
		      }
			}
			else{
				// When any regional row remains, each present row whose app is not installed logs
				// its own not_install event.
				if ((globalAdCur != null) && (globalAdCur.getCount() > 0) 
				&& (!globalAdIsInstalled)){
					sTracker.logEvent("not_install_ad_" + globalAd[2]);
				}
				if ((usAdCur != null) && (usAdCur.getCount() > 0) 
						&& (!usAdIsInstalled)){
					sTracker.logEvent("not_install_ad_" + usAd[2]);
				}
				if ((indiaAdCur != null) && (indiaAdCur.getCount() > 0) 
						&& (!indiaAdIsInstalled)){
					sTracker.logEvent("not_install_ad_" + indiaAd[2]);
				}
			}
			if (globalAdCur != null) {
				globalAdCur.close();
			}
			
			if (indiaAdCur != null) {
				indiaAdCur.close();
			}
			
			if (usAdCur != null) {
				usAdCur.close();
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			
		}

		// The return in the first block ends run before this point, so the India checks then never
		// run.
		if (NetworkUtil.isNetworkAvailable(this.context)) {
			
			Cursor firstIndiaAdCur = null;
			Cursor secondIndiaAdCur = null;
			String firstIndiaAdStr = SettingsStore.getIndiaAdInfo(this.context, 0);
			String secondIndiaAdStr = SettingsStore.getIndiaAdInfo(this.context, 1);
			String[] firstIndiaAd = firstIndiaAdStr.split(";;");
			String[] secondIndiaAd = secondIndiaAdStr.split(";;");
			
			// Both India records must have six fields; one malformed record suppresses logging for
			// both.
			if(firstIndiaAd.length != 6 || secondIndiaAd.length != 6)
				 return ;
			
			String firstIndiaAdPKg = firstIndiaAd[0];
			String secondIndiaAdPkg = secondIndiaAd[0];
			String firstIndiaAdT = firstIndiaAd[2];
			String secondIndiaAdT = secondIndiaAd[2];
			boolean firstIndiaAdIsInstalled = AppUtils.isAppInstalled(this.context, firstIndiaAdPKg);//true-已安装，false-未安装
			boolean secondIndiaAdIsInstalled = AppUtils.isAppInstalled(this.context, secondIndiaAdPkg);
			
			if (firstIndiaAdIsInstalled) {
				sTracker.logEvent("install_ad_" + firstIndiaAdT);
			}
			
			if (secondIndiaAdIsInstalled) {
				sTracker.logEvent("install_ad_" + secondIndiaAdT);
			}
			try {
				
			Intent indiaFirstAdIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_india_first/", 0);
			indiaFirstAdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String indiaFirstAdIntentStr = indiaFirstAdIntent.toUri(0);
			Intent indiaSecondAdIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_india_second/", 0);
			indiaSecondAdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String indiaSecondAdIntentStr = indiaSecondAdIntent.toUri(0);
			
			firstIndiaAdCur = contentResolver.query(LauncherProvider.CONTENT_URI, null, "intent = ?", new String[]{indiaFirstAdIntentStr}, null);
			secondIndiaAdCur = contentResolver.query(LauncherProvider.CONTENT_URI, null, "intent = ?", new String[]{indiaSecondAdIntentStr}, null);
			
	    /////////////////////////////判断或者替换///////////////////////////
			if ((firstIndiaAdCur == null) || (firstIndiaAdCur.getCount() == 0)) {
				sTracker.logEvent("delete_ad_" + firstIndiaAdT);
			}
			
		    if ((secondIndiaAdCur == null) || (secondIndiaAdCur.getCount() == 0)) {
		    	sTracker.logEvent("delete_ad_" + secondIndiaAdT);
		    }
		    
		    if ((firstIndiaAdCur != null) && (firstIndiaAdCur.getCount() > 0) 
					&& (!firstIndiaAdIsInstalled)){
		    	sTracker.logEvent("not_install_ad_" + firstIndiaAdT);
		    }
		    
		    if ((secondIndiaAdCur != null) && (secondIndiaAdCur.getCount() > 0) 
					&& (!secondIndiaAdIsInstalled)){
		    	sTracker.logEvent("not_install_ad_" + secondIndiaAdT);
		    }
		    
		    if (firstIndiaAdCur != null) {
		    	firstIndiaAdCur.close();
		    }
		    
		    if (secondIndiaAdCur != null) {
		    	secondIndiaAdCur.close();
		    }
			
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		}
	}
}
