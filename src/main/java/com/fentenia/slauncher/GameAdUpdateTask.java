/*
 * Checks each game-folder ad record from Folder.getGameAdRecords against the online game ads from
 * BatMobiAdService and replaces stale records. A record is marked for update when its package is
 * no longer online, it is over 48 hours old or its start time won't parse, its icon file is
 * missing, or an earlier record already holds its package. updatedPkglist tracks the packages kept
 * or chosen, so each is used once. Replacements are saved by record index through
 * SettingsStore.saveGameAdInfo. Rank and package of those whose icons are not yet on disk go to a
 * GameFolderUpdateTask; if there are none, a folder-update broadcast is sent instead.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.content.Intent;

import com.fentenia.ad.AdAppInfo;
import com.fentenia.ad.BatMobiAdService;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.util.AppStorage;

import java.util.ArrayList;

final class GameAdUpdateTask implements Runnable {

	private final Context context;

	GameAdUpdateTask(Context context) {
		this.context = context;
	}

	@Override
	public final void run() {
		synchronized (this) {
			ArrayList<AdAppInfo> realAds = BatMobiAdService.getGameAds(context);

			// 如果为空，则不做检测处理
			if (realAds.size() == 0)
				return;
			ArrayList<GameAdRecord> adInfos = Folder.getGameAdRecords(context);
			StringBuilder chRankIndexList = new StringBuilder();
			StringBuilder updatedPkglist = new StringBuilder();
			StringBuilder updatePkg = new StringBuilder();

			for (int i = 0; i < adInfos.size(); i++) {
				GameAdRecord item = adInfos.get(i);

				boolean isNeedUpdate = true;
				// 查询广告列表中是否有相同的Game广告
				for (AdAppInfo temp : realAds) {
					if (temp.packageName.equals(item.packageName)) {
						isNeedUpdate = false;
						break;
					}
				}

				if (isNeedUpdate) {
					item.needUpdate = true;
				}

				if (!item.needUpdate) {
					long now = System.currentTimeMillis();
					try {
						// Long.valueOf throws on a malformed start time, and the catch below then
						// marks the record for update.
						if ((now - Long.valueOf(item.startTime)) > 172800000) {
							item.needUpdate = true;

						} else {
							// 图标文件丢失的广告需要更新
							String iconPath = BatMobiAdService.getIconPath(item.packageName);
							if (!AppStorage.fileExists(iconPath)) {
								item.needUpdate = true;
							}

							// 重复广告
							else if (updatedPkglist.toString().contains(";;" + item.packageName + ";;")) {
								item.needUpdate = true;
							} else {
								updatedPkglist.append(";;" + item.packageName + ";;");
							}
						}
					} catch (Exception e) {
						item.needUpdate = true;
					}
				}

				if (item.needUpdate) {
					String updataDatas = new String(updatedPkglist);
					// 在线广告社区下载捆绑列表中选出一个广告并且存入其中
					for (int j = 0; j < realAds.size(); j++) {
						AdAppInfo temp = realAds.get(j);
						if (temp.packageName.equals(item.packageName)
								|| updataDatas.contains(";;" + temp.packageName + ";;")) {
							continue;
						}

						// The candidate is reserved before the icon checks, so it stays taken even
						// when the search stops on an empty icon URL.
						updatedPkglist.append(";;" + temp.packageName + ";;");
						String pkg = temp.packageName;
						String chRankIndex = temp.rankIndex;
						String packageUrl = temp.packageUrl;
						String imageStr = temp.iconUrl;
						String title = temp.title;
						String twoLetterPack = temp.twoLetterPack;
						String ch_title = title.trim().toLowerCase();
						long currTime = System.currentTimeMillis();
						String time = currTime + "";
						String datas = pkg + ";;" + packageUrl + ";;"
								+ ch_title + ";;" + twoLetterPack + ";;"
								+ title + ";;" + time;

						// An empty icon URL stops the search without saving, leaving the record as
						// it was.
						if (imageStr == null || imageStr.equals("")) {
							break;
						}

						if (AppStorage.fileExists(imageStr)) {
							SettingsStore.saveGameAdInfo(context, i, datas);
							break;
						}

						// An icon not on disk queues rank and package for download; they are
						// ";;"-joined in matching order.
						chRankIndexList.append(chRankIndex + ";;");
						updatePkg.append(pkg + ";;");
						SettingsStore.saveGameAdInfo(context, i, datas);
						break;
					}
				}
			}
			
			String ranklist = new String(chRankIndexList);
			String updateList = new String(updatePkg);
			if (ranklist.contains(";;")) {
				GameFolderUpdateTask task = new GameFolderUpdateTask(this.context);
				task.execute(new String[] {ranklist, updateList });
			} else {
				Intent intent = new Intent("com.fentenia.slauncher.UPDATA_GAME_FOLDER_ACTION");
				this.context.sendBroadcast(intent);
			}
		}
	}
}
