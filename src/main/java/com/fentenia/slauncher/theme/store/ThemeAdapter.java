/*
 * Adapter that renders AppEntry themes with a preview, a name, a NEW/HOT tag and a selected tick.
 * Previews are tried in order: drawables inside the theme's package, then the file at previewPath,
 * then an async PreviewLoadTask from previewUrl, with a placeholder for failures and while
 * loading. Decoded bitmaps are cached per package name in one-element arrays that the package and
 * file loaders share. After release() the adapter holds no list or context and getCount returns 0.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.model.AppEntry;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.BitmapUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ThemeAdapter extends BaseAdapter {


    /**
     * A missing cache slot or an empty one creates a fresh slot and a context for the theme's
     * package. If the package is not found, the adapter's own context is used instead, so this
     * app's resources are searched.
     */
    private Bitmap loadPreviewFromPackage(String packageName) {
        Bitmap[] bitmaps = (Bitmap[]) bitmapCache.get(packageName);
        Context context = null;
        if (bitmaps == null || bitmaps[0] == null) {
            // A released adapter has null themes and yields no preview.
            if (themes == null) {
                return null;
            }
            try {
                context = this.context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
            } catch (PackageManager.NameNotFoundException e) {
                context = this.context;
            }
            if (context == null) {
                return null;
            }
            bitmaps = new Bitmap[1];
            // The slot is cached before decoding, so a failed decode leaves it null and the next
            // call searches again.
            bitmapCache.put(packageName, bitmaps);
        }
        if (bitmaps[0] == null) {
            int previewId;
            Resources res = context.getResources();

            // The default and native entries look up fixed drawable names under this app's package
            // name.
            if (packageName.equals("com.fentenia.slauncher")) { // Default theme
                previewId = res.getIdentifier("theme_preview_default", "drawable", this.context.getPackageName());
            } else if (packageName.equals("native")) { // Native theme
                previewId = res.getIdentifier("theme_preview_native", "drawable", this.context.getPackageName());
            } else {
                previewId = 0;
                res = context.getResources();

                // Try to find configured preview image (string name).
                int previewNameId = res.getIdentifier("theme_preview1", "string", context.getPackageName());
                if (previewNameId > 0) {
                    String name = res.getString(previewNameId);
                    previewId = res.getIdentifier(name, "drawable", context.getPackageName());
                }

                // PREVIEW_NAMES are scanned in order and the scan stops at the first drawable that
                // exists; if none exists, previewId ends at 0.
                if (previewId == 0) {
                    // try to load possible formats
                    for (String format : PREVIEW_NAMES) {
                        previewId = res.getIdentifier(format, "drawable", context.getPackageName());
                        if (previewId > 0) {
                            // found
                            break;
                        }
                    }
                }
            }
            // The result is stored in the cache slot, so later rows for this package skip the
            // resource search.
            bitmaps[0] = BitmapUtils.decodeResource(res, previewId, 360, 640);
        }
        return bitmaps[0];
    }

    /**
     * This uses the same per-package cache slot as loadPreviewFromPackage, keyed by the package of
     * the entry at position. A file that fails to decode is deleted, so later calls find no file
     * and fall through to the URL path.
     */
    private Bitmap loadPreviewFromFile(int position, String previewPath) {
        Bitmap[] bitmaps = (Bitmap[]) bitmapCache.get(((AppEntry) themes.get(position)).packageName);
        if (bitmaps == null) {
            bitmaps = new Bitmap[1];
            bitmapCache.put(((AppEntry) themes.get(position)).packageName, bitmaps);
        }
        if (bitmaps[0] == null) {
            bitmaps[0] = BitmapUtils.decodeFile(previewPath, 360, 640);
            if (bitmaps[0] == null) {
                try {
                    new File(previewPath).delete();
                } catch (Exception e) {
                }
            }
        }
        return bitmaps[0];
    }

    /**
     * This blanks every AppEntry and empties the list passed to the constructor, since the same
     * reference is held. Anyone else holding that list or its entries sees them cleared.
     */
    public final void release() {
        context = null;
        inflater = null;

        Iterator it = themes.iterator();
        while (it.hasNext()) {
            AppEntry entry = (AppEntry) it.next();
            entry.themeName = null;
            entry.packageName = null;
            entry.previewPath = null;
            entry.selected = false;
            entry.newHotTag = 0;
        }
        themes.clear();
        themes = null;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // Only new rows are inflated, so useLargeLayout must be set before the first rows exist;
        // recycled rows keep their layout.
        if (v == null) {
            if (useLargeLayout) {
                v = inflater.inflate(R.layout.item_theme_large, parent, false);
                // Only on screens not flagged small is the checkbox frame resized to the large or
                // small dimension pair.
                if (!ThemeTabActivity.isSmallScreen) {
                    FrameLayout ll = (FrameLayout) v.findViewById(R.id.checkboxFrame);
                    ViewGroup.LayoutParams params = ll.getLayoutParams();
                    params.width = res.getDimensionPixelSize(R.dimen.check_box_ld_width);
                    params.height = res.getDimensionPixelSize(R.dimen.check_box_ld_height);
                    ll.setLayoutParams(params);
                }
            } else {
                v = inflater.inflate(R.layout.item_theme, parent, false);
                if (!ThemeTabActivity.isSmallScreen) {
                    FrameLayout ll = (FrameLayout) v.findViewById(R.id.checkboxFrame);
                    ViewGroup.LayoutParams params = ll.getLayoutParams();
                    params.width = res.getDimensionPixelSize(R.dimen.check_box_s_width);
                    params.height = res.getDimensionPixelSize(R.dimen.check_box_s_height);
                    ll.setLayoutParams(params);
                }
            }
        }

        AppEntry entry = (AppEntry) this.themes.get(position);
        TextView txtThemeName = (TextView) v.findViewById(R.id.txt_theme_label);
        ImageView imgThemePreview = (ImageView) v.findViewById(R.id.preview);
        ImageView imgThemeSelection = (ImageView) v.findViewById(R.id.checkable);

        // preview
        try {
            BitmapDrawable bmpDrawable;
            // A preview from package resources wins even when previewPath points to a downloaded
            // file.
            Bitmap bitmap = loadPreviewFromPackage(entry.packageName);

            if (bitmap != null) {
                bmpDrawable = new BitmapDrawable(bitmap);
                imgThemePreview.setBackgroundDrawable(bmpDrawable);
            } else if (AppStorage.fileExists(entry.previewPath)) {
                try {
                    bitmap = loadPreviewFromFile(position, entry.previewPath);
                    if (bitmap == null) {
                        imgThemePreview.setBackgroundResource(R.drawable.bg_dummy_theme);
                        AppStorage.deleteFile(entry.previewPath);
                    } else {
                        bmpDrawable = new BitmapDrawable(bitmap);
                        imgThemePreview.setBackgroundDrawable(bmpDrawable);
                    }

                } catch (OutOfMemoryError e) {
                    System.gc();
                    imgThemePreview.setBackgroundResource(R.drawable.bg_dummy_theme);
                }

            } else {
                // The placeholder shows first and is replaced when the async task sets the
                // downloaded bitmap on this ImageView.
                if (entry.previewUrl != null) {
                    imgThemePreview.setBackgroundResource(R.drawable.bg_dummy_theme);
                    PreviewLoadTask task = new PreviewLoadTask(this);
                    task.setTarget(imgThemePreview);
                    task.execute(new String[]{
                            entry.previewUrl, entry.packageName
                    });
                } else {
                    imgThemePreview.setBackgroundResource(R.drawable.bg_dummy_theme);
                }
            }
        } catch (OutOfMemoryError e) {
            System.gc();
            imgThemePreview.setBackgroundResource(R.drawable.bg_dummy_theme);
        } catch (Exception e) {
            imgThemePreview.setBackgroundResource(R.drawable.bg_dummy_theme);
        }

        // label
        txtThemeName.setText(entry.themeName);

        // Update NEW/HOT tag
        int newHotTag = entry.newHotTag;
        View txtNewTag = v.findViewById(R.id.txtNewTag);
        View txtHotTag = v.findViewById(R.id.txtHotTag);
        // A tag of 1 shows NEW, 2 shows HOT, and any other value hides both.
        switch (newHotTag) {
            case 1:
                txtNewTag.setVisibility(View.VISIBLE);
                txtHotTag.setVisibility(View.GONE);
                break;
            case 2:
                txtNewTag.setVisibility(View.GONE);
                txtHotTag.setVisibility(View.VISIBLE);
                break;
            default:
                txtNewTag.setVisibility(View.GONE);
                txtHotTag.setVisibility(View.GONE);
                break;
        }
        v.setTag(entry.packageName);

        // tick icon
        if (entry.selected) {
            imgThemeSelection.setVisibility(View.VISIBLE);
            imgThemeSelection.setImageResource(R.drawable.ic_selected);
        } else {
            imgThemeSelection.setVisibility(View.GONE);
        }


        return v;
    }

    /**
     * The list is kept by reference, so later changes by the caller appear on the next notify; the
     * resources are read once here.
     */
    public ThemeAdapter(Context context, List themes) {
        super();
        this.context = context;
        res = this.context.getResources();
        bitmapCache = new HashMap();
        this.themes = themes;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Context context;
    private Resources res;
    /**
     * Maps a package name to a one-element Bitmap array; the shown code never removes entries.
     */
    private HashMap bitmapCache;
    private List themes;
    protected LayoutInflater inflater;

    /**
     * Fallback drawable names for theme previews, tried in this order.
     */
    public static final String[] PREVIEW_NAMES = new String[]{
            "theme_preview1",
            "theme_preview",
            "preview",
            "preview1",
            "themepreview"
    };

    private boolean useLargeLayout = false;

    @Override
    public final int getCount() {
        return this.themes != null ? this.themes.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return this.themes.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Item ids are the row positions, so they change when the list changes.
        return position;
    }

    public final void setUseLargeLayout() {
        useLargeLayout = true;
    }

}
