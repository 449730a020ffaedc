/*
 * Shows a catalog of downloadable themes that are not yet installed. When first shown, it asks
 * ThemeConfigService for the catalog JSON, falling back to a config bundled as a raw resource only
 * if that call throws. Entries are kept only when their min_version fits the app's version code
 * and the package is not installed. They are shown in a larger-cell grid whose column count comes
 * from resources. Clicking an entry opens its store page.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.ThemeConfigService;
import com.fentenia.slauncher.theme.store.model.AppEntry;
import com.fentenia.slauncher.util.AppUtils;
import com.fentenia.slauncher.util.EventLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThemeOnlineView extends TabView implements AdapterView.OnItemClickListener {
    private GridView gridView;
    private ThemeAdapter adapter;
    private List themes;
    private boolean needsReload = true;
    /**
     * Position counter for catalog entries. It goes up by one for each entry added.
     */
    private int nextPosition = 0;
    private Context context;

    public ThemeOnlineView(Context context) {
        super(context);
        this.context=context;
        inflateLayout();
    }

    public ThemeOnlineView(Context context, AttributeSet attrs){
        super(context, attrs);
        this.context=context;
        inflateLayout();
    }

    public ThemeOnlineView(Context context, AttributeSet attrs, int defStyle){
        super(context,attrs,defStyle);
        this.context=context;
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.theme_installed_tab, this, true);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        gridView = (GridView) findViewById(R.id.gv_themes);
        gridView.setOnItemClickListener(this);
    }

    @Override
    protected final void onShow() {
        super.onShow();
        if (needsReload) {
            prepareList();
            if (adapter != null) {
                adapter.release();
            }
            adapter = new ThemeAdapter(context, themes);
            // Uses the larger cell layout and a column count taken from resources.
            adapter.setUseLargeLayout();
            gridView.setNumColumns(context.getResources().getInteger(R.integer.online_grid_view_colunms));
            gridView.setAdapter(adapter);
            needsReload = false;
        }
    }

    @Override
    protected final void onHide() {
        super.onHide();
    }

    private void prepareList() {
        if (themes != null) {
            themes.clear();
        } else {
            themes = new ArrayList();
        }
        loadThemes();
    }

    /**
     * Expects a JSON object with a themes array. Each element may carry package_name,
     * theme_name_cn, theme_name_en, theme_preview, new_hot_tag and min_version.
     */
    private void loadThemes() {
        String fromServer = null;
        try {
            fromServer = ThemeConfigService.fetchConfig();
        } catch (Exception e) {
            fromServer = readBundledConfig();
        }
        if (fromServer != null) {
            try {
                JSONArray themeArray = new JSONObject(fromServer).getJSONArray("themes");
                for (int i = 0; i < themeArray.length(); ++i) {
                    JSONObject theme = themeArray.getJSONObject(i);
                    // A missing min_version reads as 0, so the entry always passes. An entry that
                    // needs version 5 is skipped on a build with version code 4.
                    if (theme.optInt("min_version") <= AppUtils.getVersionCode(context)) {
                        AppEntry themeData = new AppEntry();
                        themeData.packageName = theme.optString("package_name");
                        // The name depends on locale: the cn field for a Chinese locale, otherwise
                        // the en field.
                        themeData.themeName = AppUtils.isChineseLocale() ? theme.optString("theme_name_cn") : theme.optString("theme_name_en");
                        themeData.previewUrl = ThemeConfigService.getPreviewUrl(themeData.packageName);
                        themeData.previewName = theme.optString("theme_preview");
                        themeData.newHotTag = theme.optInt("new_hot_tag");

                        // Packages already installed are left out of the catalog.
                        if (!AppUtils.isAppInstalled(context, themeData.packageName)) {
                            themeData.position = nextPosition++;
                            themes.add(themeData);
                        }
                    }
                }

            } catch (Exception e) {
                // A malformed element stops parsing. Entries added before it remain in the list.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final void release() {
        super.release();
        needsReload = false;
        themes.clear();
        adapter.release();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position indexes themes, and the click opens the store page for that entry's
        // package.
        AppEntry select = (AppEntry) themes.get(position);
        AppUtils.openStore(context, select.packageName);

        EventLogger.logEvent("ThemeStore", "goToPlayStore", "label");
        EventLogger.logEvent("ThemeStore", "onLineTab_position: " + position, "label");
    }

    /**
     * Reads the raw config resource in one read, with the buffer sized by available(). It decodes
     * the bytes with the platform default charset and trims the result. Returns null if nothing
     * was read or an IOException occurred.
     */
    private String readBundledConfig() {
        InputStream is = getResources().openRawResource(R.raw.config);
        String content = null;
        try {
            int size = is.available();
            byte[] buffer = new byte[size];
            int read = is.read(buffer);
            if (read > 0) {
                content = new String(buffer, 0, read).trim();
            }
        } catch (IOException e) {
        } finally {
            try {
                is.close();
            } catch (IOException e) {
            }
        }
        return content;
    }

    @Override
    public final void reload() {
        // Rebuilds the catalog, which fetches the config again, then redraws the existing adapter.
        prepareList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
