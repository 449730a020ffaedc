/*
 * Refreshes the launcher's ad shortcuts against the online ad list from DynBatMobiAdService, and
 * does nothing when that list is empty. It first handles the regional slot, the row whose intent
 * is the kk_ad_global, kk_ad_us or kk_ad_india URI. It then handles every India slot row
 * (kk_ad_india_first, kk_ad_india_second). Each slot is checked against the six-field ";;"-joined
 * record SettingsStore keeps for it, and gets a new ad when that record is malformed, its package
 * has left the online list, or it is 48 hours old. The new record then goes out as an
 * updata_ad_icon_action broadcast if the icon file exists, otherwise through an IconDownloadTask.
 * onlineList collects the packages already placed, so later slots avoid repeating them.
 */
package com.fentenia.slauncher;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.fentenia.ad.AdAppInfo;
import com.fentenia.ad.DynBatMobiAdService;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppStorage;

import java.net.URISyntaxException;
import java.util.ArrayList;

final class AdIconUpdateTask implements Runnable {
	private final Context context;
	/**
	 * Seeds every slot's update flag; while false, only a malformed record, a package gone offline
	 * or age forces a new ad.
	 */
	private final boolean forceUpdate = false;
	
	AdIconUpdateTask(Context context) {
		this.context = context;
	}
	
	@Override
	public final void run() {
		// Becomes true once the regional slot needs replacing; the India loop resets it per row.
		boolean commonAdNeedUpdate = forceUpdate;
		final ContentResolver contentResolver = this.context.getContentResolver();
		
		StringBuilder onlineList = new StringBuilder();
		ArrayList<AdAppInfo> datas = DynBatMobiAdService.getAdList();
		
		if (datas.size() > 0) {
			Intent gIntent=null;
			try {
				// NEW_TASK is set before toUri(0) because the query below compares the intent
				// column as an exact string, so the flags are part of what must match.
				gIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_global/", 0);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			gIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String gAdIntent = gIntent.toUri(0);
			
			Intent uIntent=null;
			try {
				uIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_us/", 0);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			uIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String uAdIntent = uIntent.toUri(0);
			
			Intent iIntent = null;
			try {
				iIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_india/", 0);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			iIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String iAdIntent = iIntent.toUri(0);
			
			// One query covers all three regional intents, but only the first returned row is
			// examined and updated.
			Cursor commonAdCur = contentResolver.query(LauncherProvider.CONTENT_URI, null, "intent = ? or intent = ? or intent = ?", new String[]{gAdIntent,uAdIntent,iAdIntent}, null);
			if (commonAdCur != null && commonAdCur.getCount() > 0) {
				commonAdCur.moveToFirst();
				String _intentStr = commonAdCur.getString(commonAdCur.getColumnIndex("intent"));
				int id = commonAdCur.getInt(commonAdCur.getColumnIndex("_id"));
				String[] adLocalInfo;
				String _intent  = "";
				int stroeIndex = 0;
				// The slot key selects the stored record: global is index 0, us index 1, and any
				// other row index 2, the same order AdStatusSyncTask reads with getCommonAdInfo.
				if (_intentStr.contains("kk_ad_global")) {
					_intent= "kk_ad_global";
					stroeIndex = 0;
				} else if(_intentStr.contains("kk_ad_us")) {
					_intent= "kk_ad_us";
					stroeIndex = 1;
				} else {
					_intent= "kk_ad_india";
					stroeIndex = 2;
				}
				
				// Record layout, as built below: package;;packageUrl;;lowercased trimmed
				// title;;twoLetterPack;;title;;save time in milliseconds, so index 0 is the
				// package and index 5 the time.
				adLocalInfo = SettingsStore.getCommonAdInfo(this.context, stroeIndex).split(";;");
				if (adLocalInfo.length != 6) {
					commonAdNeedUpdate = true;
				}
				boolean notExistOnLine = true;
				for(AdAppInfo adInfo : datas){
					// The length guard means a record with a single field never counts as present
					// online.
					if (adLocalInfo.length > 1 && adLocalInfo[0].equals(adInfo.packageName)) {
						notExistOnLine = false;
						break;
					}
				}
				
				if (notExistOnLine) {
					commonAdNeedUpdate = true;
				}
				
				String packageName;
				String onlinePkg;
				String imageStr;
				String chRankIndex;
				String title;
				String saveInfoTemp;
				
				 // A forced update always takes the first online ad, datas.get(0), with no check
				 // against the current package.
				 if (commonAdNeedUpdate) {
					AdAppInfo tempAdInfo = datas.get(0);
					onlinePkg = tempAdInfo.packageUrl;
					packageName = tempAdInfo.packageName;
					chRankIndex = tempAdInfo.rankIndex;
					imageStr = tempAdInfo.iconUrl;
					title = tempAdInfo.title;
					saveInfoTemp = tempAdInfo.twoLetterPack;
					
					String ch_title = title.trim().toLowerCase();
					String time = System.currentTimeMillis() + "";
					saveInfoTemp = packageName + ";;" + onlinePkg + ";;" + ch_title + ";;"+ saveInfoTemp + ";;"+ title + ";;" +time;
				}else{
					// The current package is reserved in onlineList before the age check, so India
					// slots skip it whether or not it gets replaced.
					onlineList.append(adLocalInfo[0] + ";;");
					long startTime = Long.valueOf(adLocalInfo[5]);
					long now = System.currentTimeMillis();
					// 172800000 ms is 48 hours. Example: saved at 1000000000000 and now
					// 1000172800000, the difference is exactly 172800000, so the ad is replaced
					// (>=).
					if ((now - startTime) >= 172800000){
						chRankIndex = "";
						String _packageName  = adLocalInfo[0];
						onlinePkg = "";
						imageStr = "";
						title = "";
						saveInfoTemp = "";
						packageName = "";
						
						// Takes the first online ad whose package differs from the current one; if
						// every entry shares it, all fields stay "" and nothing is sent.
						for(int i = 0; i < datas.size() ; i++){
							AdAppInfo temp = datas.get(i);
							if ( _packageName.equals(temp.packageName)) {
								continue;
							}
							
							packageName = temp.packageName;
							chRankIndex = temp.rankIndex;
							imageStr = temp.iconUrl;
							title = temp.title;
							onlinePkg = temp.packageUrl;
							String twoLetterPack = temp.twoLetterPack;
							
							String ch_title = title.trim().toLowerCase();
							String time = System.currentTimeMillis() + "";
							saveInfoTemp = packageName + ";;" + onlinePkg + ";;" + ch_title + ";;"+ twoLetterPack + ";;"+ title + ";;" +time;
							break;
						}	
					}else{
						// 2天内的广告，不做更新处理
						chRankIndex = "";
						onlinePkg = "";
						imageStr = "";
						title = "";
						saveInfoTemp = "";
						packageName = "";
					}
				}
				// Reserves the chosen package for the India slots; this is empty when no new ad
				// was picked.
				onlineList.append(packageName + ";;");
				// An icon already on disk is applied at once by broadcast with the row _id, icon
				// path, title, new record and slot key. Otherwise IconDownloadTask gets, in order,
				// icon URL, title, id, rank, package, record and slot key.
				if (AppStorage.fileExists(imageStr)) {
					Intent intent = new Intent("com.fentenia.slauncher.updata_ad_icon_action");
					Bundle bundle = new Bundle();
					bundle.putInt("_id", id);
					bundle.putString("_icon_path", imageStr);
					bundle.putString("_title", title);
					bundle.putString("save_info", saveInfoTemp);
					bundle.putString("intent_str", _intent);
					intent.putExtras(bundle);
					this.context.sendBroadcast(intent);
				} else if (imageStr != null && !imageStr.equals("")) {
					IconDownloadTask downloadTask = new IconDownloadTask(this.context);
					downloadTask.execute(new String[] { imageStr,title, id + "", chRankIndex, packageName,saveInfoTemp,_intent});
				}
				
		} 
			
		if (commonAdCur!=null) {
			commonAdCur.close();
		}
			
			Intent fIntent=null;
			try {
				fIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_india_first/", 0);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			fIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String fAdIntent = fIntent.toUri(0);
			
			Intent sIntent=null;
			try {
				sIntent = Intent.parseUri(this.context.getPackageName() + "://kk_ad_india_second/", 0);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String sAdIntent = sIntent.toUri(0);
			
			
			// Unlike the regional query, every matching India row is processed.
			Cursor IndiaAdsCur = contentResolver.query(LauncherProvider.CONTENT_URI, null, "intent = ? or intent = ?", new String[]{fAdIntent,sAdIntent}, null);
			
			
			if (IndiaAdsCur != null && IndiaAdsCur.getCount() > 0) {
				while (IndiaAdsCur.moveToNext()) {
					String _intentStr = IndiaAdsCur.getString(IndiaAdsCur.getColumnIndex("intent"));
					int id = IndiaAdsCur.getInt(IndiaAdsCur.getColumnIndex("_id"));
					String[] adLocalInfo;
					String _intent  = "";
					int stroeIndex = -1;
					if (_intentStr.contains("kk_ad_india_first")) {
						_intent= "kk_ad_india_first";
						stroeIndex = 0;
					} else if(_intentStr.contains("kk_ad_india_second")) {
						_intent= "kk_ad_india_second";
						stroeIndex = 1;
					}
					
					adLocalInfo = SettingsStore.getIndiaAdInfo(this.context, stroeIndex).split(";;");
					// This flag is shared with the regional slot, so each row starts it afresh.
					commonAdNeedUpdate = forceUpdate;
					if (adLocalInfo.length != 6) {
						commonAdNeedUpdate = true;
					}
					boolean notExistOnLine = true;
					for(AdAppInfo adInfo : datas){
						if (adLocalInfo.length > 1 && adLocalInfo[0].equals(adInfo.packageName)) {
							notExistOnLine = false;
							break;
						}
					}
					
					if (notExistOnLine) {
						commonAdNeedUpdate = true;
					}
					
					// A valid, still-online record keeps its package reserved in onlineList; under
					// 48 hours old the row is left as it is.
					if(!commonAdNeedUpdate){
						onlineList.append(adLocalInfo[0] + ";;");
						long startTime = Long.valueOf(adLocalInfo[5]);
						long now = System.currentTimeMillis();
						if ((now - startTime) < 172800000){
							// 2天内的广告，不做更新处理
							continue;
						}
					}
					
					// Picks the first online ad that is neither this slot's package nor in
					// onlineList, then appends it. Example: onlineList "a;;b;;" with online ads a,
					// b, c yields c.
					String _packageName=adLocalInfo[0];
					String packageName = "";
					String chRankIndex = null;
					String imageStr=null;
					String title=null;
					String onlinePkg = "";
					String saveInfoTemp = null;
					
					for(int i = 0; i < datas.size() ; i++){
						AdAppInfo temp = datas.get(i);
						// Skipping packages already in onlineList keeps the slots from showing the
						// same ad. Each name there ends with ";;", so only a whole name matches.
						if ( _packageName.equals(temp.packageName) || (";;" + onlineList).contains(";;" + temp.packageName + ";;")) {
							continue;
						}
						
						packageName = temp.packageName;
						chRankIndex = temp.rankIndex;
						imageStr = temp.iconUrl;
						title = temp.title;
						onlinePkg = temp.packageUrl;
						String twoLetterPack = temp.twoLetterPack;
						
						String ch_title = title.trim().toLowerCase();
						String time = System.currentTimeMillis() + "";
						saveInfoTemp = packageName + ";;" + onlinePkg + ";;" + ch_title + ";;"+ twoLetterPack + ";;"+ title + ";;" +time;
						
						// 添加到保存列表中
						onlineList.append(packageName + ";;");
						break;
					}
					
					// When no candidate was found, imageStr stays null and the row is left
					// unchanged.
					if (imageStr != null && !imageStr.equals("")) {
						if (AppStorage.fileExists(imageStr)) {
							Intent intent = new Intent("com.fentenia.slauncher.updata_ad_icon_action");
							Bundle bundle = new Bundle();
							bundle.putInt("_id", id);
							bundle.putString("_icon_path", imageStr);
							bundle.putString("_title", title);
							bundle.putString("save_info", saveInfoTemp);
							bundle.putString("intent_str", _intent);
							intent.putExtras(bundle);
							this.context.sendBroadcast(intent);
						  }else{
							IconDownloadTask downloadTask = new IconDownloadTask(this.context);
							downloadTask.execute(new String[] { imageStr,title, id + "", chRankIndex, packageName,saveInfoTemp,_intent});
						}
					}
					
				}
			}
			if (IndiaAdsCur!=null) {
				IndiaAdsCur.close();
			}
		
			
		}
		
	}
}
