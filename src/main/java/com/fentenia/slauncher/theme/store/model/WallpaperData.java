/*
 * Serializable, so an entry can travel whole in an Intent or Bundle;
 * util.ImageUtils.parseWallpapers fills it.
 */
package com.fentenia.slauncher.theme.store.model;

import java.io.Serializable;

/**
 * One online wallpaper: the full image's URL, its thumbnail's URL and the file the thumbnail is
 * kept in, and an optional title.
 */
public class WallpaperData implements Serializable {
    public String url;
    public String thumbUrl;
    public String localPath;
    public String title;
}
