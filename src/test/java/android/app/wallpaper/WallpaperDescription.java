package android.app.wallpaper;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this class of a later Android in one of its
 * methods; SDK 35 lacks it, so WallpaperManager fails to load without this empty stand-in.
 */
public final class WallpaperDescription {
}
