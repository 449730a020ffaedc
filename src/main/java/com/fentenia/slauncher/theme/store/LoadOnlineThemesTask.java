/*
 * Loads the online locker theme catalog in the background for LockerOnlineView. It reads JSON from
 * LockerThemeConfigService, or from the view's resource text if that throws. It builds an AppEntry
 * per package, keeps the packages filterUninstalled returns, and appends them to the view's items.
 * On the UI thread it marks loading done, dismisses the progress dialog, and resets or notifies
 * the adapter depending on the status passed in as params[0].
 */
package com.fentenia.slauncher.theme.store;

import android.os.AsyncTask;

import com.fentenia.slauncher.theme.store.config.LockerThemeConfigService;
import com.fentenia.slauncher.theme.store.model.AppEntry;
import com.fentenia.slauncher.util.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadOnlineThemesTask extends AsyncTask {


    LoadOnlineThemesTask(LockerOnlineView onlineView) {
        this.onlineView = onlineView;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // This checks the view's loadTask for cancellation, not this task; a cancelled load
        // returns params[0] without touching items.
        if (!onlineView.loadTask.isCancelled()) {
            String json;
            try {
                // Load primary config
                json = LockerThemeConfigService.loadConfig();
            } catch (Exception exByPrimaryConfig) {
                // Load second config
                json = this.onlineView.readResourceText();
            }
            // Status 0 makes onPostExecute skip both adapter updates.
            if (json == null) {
                return 0;
            }

            // list keeps package names in JSON order for filtering, and map finds each entry by
            // package; a package repeated in the JSON maps to its last entry.
            List list = new ArrayList();
            Map map = new HashMap();

            try {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonArray = jsonObject.getJSONArray("themes");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);
                    AppEntry item = new AppEntry();
                    // Load basic info from json config
                    item.packageName = obj.optString("package_name");
                    item.themeName = obj.optString("theme_name_en");
                    item.selected = LockerOnlineView.isCurrentTheme(item.packageName);
                    item.previewPath = LockerThemeConfigService.findPreviewPath(item.packageName);
                    item.previewUrl = obj.optString("theme_preview");
                    item.newHotTag = obj.optInt("new_hot_tag");
                    // Record info into list and map
                    list.add(item.packageName);
                    map.put(item.packageName, item);
                }
                list = LockerOnlineView.filterUninstalled(onlineView.context, list);
                if (list.size() > 0) {
                    Iterator iterator = list.iterator();
                    while (true) {
                        if (iterator.hasNext()) {
                            String pkg = (String) iterator.next();
                            AppEntry obj = (AppEntry) map.get(pkg);
                            // currentIndex is a field of the view and is post-incremented per
                            // added entry; starting at 3, three entries get positions 3, 4 and 5.
                            obj.position = onlineView.currentIndex++;
                            this.onlineView.items.add(obj);
                            continue;
                        }
                        break;
                    }
                } else {
                    // An empty filtered result clears any items the view already held.
                    onlineView.items.clear();
                }
            } catch (Exception ex) {
                // A parse failure is only printed; entries added before it stay in items, and
                // params[0] is still returned.
                ex.printStackTrace();
            }
        }

        // Callers must pass an Integer as the first parameter, because onPostExecute casts the
        // result to int.
        return params[0];
    }

    @Override
    protected final void onPostExecute(Object result) {
        int status = (Integer) result;

        super.onPostExecute(status);
        // After load, we show contents accordingly.
        LockerOnlineView.loaded = true;
        if (onlineView.progressDialog != null) {
            DialogUtils.dismiss(onlineView.progressDialog);
        }
        // Status 1 resets the adapter, any other nonzero status only notifies it, and 0 does
        // neither.
        if (status != 0) {
            if (status == 1) {
                LockerOnlineView.resetAdapter(onlineView);
            } else {
                LockerOnlineView.notifyAdapter(onlineView);
            }
        }
    }

    final LockerOnlineView onlineView;
}
