/*
 * Shows the locally stored wallpapers in a grid and keeps that list in step with installed
 * launcher themes. initView registers a receiver for the theme-update broadcast and starts a
 * background thread that collects theme packages and copies each theme's wallpaper into the cache
 * folder. It then loads the local list and wires the grid adapter and click listeners. When at
 * least one copied wallpaper is imported, a broadcast is sent and the receiver reloads the list.
 * Picked images come back through onTabResult and go to the cropper; release unregisters the
 * receiver.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.model.AppEntry;
import com.fentenia.slauncher.theme.store.util.ImageUtils;
import com.fentenia.slauncher.util.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperLocalView
  extends TabView
{
  /**
   * Every constructor casts its context to Activity, so this view must be created by an activity;
   * it is used for dialogs, receivers and starting activities.
   */
  Activity activity;
  LocalWallpaperAdapter adapter;
  ColorDrawable background;
  private GridView gridView;
  private AdapterView.OnItemClickListener itemClickListener = new LocalItemClickListener(this);
  private AdapterView.OnItemLongClickListener itemLongClickListener = new LocalItemLongClickListener(this);
  /**
   * Filled by loadThemes and then read by cacheThemeWallpapers, both on the loader thread.
   */
  List themes;
  BroadcastReceiver updateReceiver = new ThemeUpdateReceiver(this);
  /**
   * Replaced as a whole with a fresh list by the delete listener and the update receiver, each
   * followed by an adapter notify.
   */
  List wallpapers;
  
  public WallpaperLocalView(Context paramContext)
  {
    super(paramContext);
    this.activity = ((Activity)paramContext);
    inflateLayout();
  }
  
  public WallpaperLocalView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    this.activity = ((Activity)paramContext);
    inflateLayout();
  }
  
  public WallpaperLocalView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.activity = ((Activity)paramContext);
    inflateLayout();
  }
  
  private void inflateLayout()
  {
    LayoutInflater.from(this.activity).inflate(R.layout.wallpaper_grid, this, true);
  }
  
  @Override
  public final void initView(Bundle paramBundle)
  {
    super.initView(paramBundle);
    // Registered before the loader thread starts, so the broadcast that thread sends after
    // importing cannot arrive before the receiver exists.
    this.activity.registerReceiver(this.updateReceiver, new IntentFilter("action_theme_install_update"));
    // Theme discovery and file copying run off the UI thread; LoadThemesTask calls loadThemes
    // before cacheThemeWallpapers, which needs the filled list.
    new Thread(new LoadThemesTask(this)).start();
    // Loaded synchronously, so the grid starts with what is already on disk; imported theme
    // wallpapers appear later through the receiver.
    this.wallpapers = ImageUtils.loadLocalWallpapers();
    this.background = new ColorDrawable(Color.parseColor("#55666666"));
    this.gridView = ((GridView)findViewById(R.id.wallpaper_grid_view));
    // Created after the list is loaded; the delete listener and the receiver notify this same
    // adapter after replacing the list.
    this.adapter = new LocalWallpaperAdapter(this);
    this.gridView.setAdapter(this.adapter);
    this.gridView.setOnItemClickListener(this.itemClickListener);
    this.gridView.setOnItemLongClickListener(this.itemLongClickListener);
  }
  
  @Override
  protected final void release()
  {
    super.release();
    // The field is nulled after unregistering, so a second release does not unregister again,
    // which would throw IllegalArgumentException.
    if (this.updateReceiver != null)
    {
      this.activity.unregisterReceiver(this.updateReceiver);
      this.updateReceiver = null;
    }
  }
  
  // Caches the wallpaper of every installed theme and announces new ones.
  void cacheThemeWallpapers()
  {
    // Records whether at least one theme wallpaper was both copied and imported, so a single
    // broadcast goes out at the end instead of one per theme.
    boolean bool = false;
    Iterator localIterator = this.themes.iterator();
    while (localIterator.hasNext())
    {
      AppEntry localAppEntry = (AppEntry)localIterator.next();
      // The && short-circuits, so the import runs only after a successful copy, and it is given
      // the cache file that was just written.
      if ((cacheWallpaper(localAppEntry)) && (WallpaperCropperActivity.importWallpaper(this.activity, Uri.fromFile(new File(localAppEntry.path)), true))) {
        bool = true;
      }
    }
    if (bool) {
      this.activity.sendBroadcast(new Intent("action_theme_install_update"));
    }
  }
  
  // Copies the wallpaper drawable named by the theme's "theme_wallpaper" string into the entry's cache file.
  private boolean cacheWallpaper(AppEntry paramAppEntry)
  {
    InputStream localInputStream = null;
    OutputStream localFileOutputStream = null;
    BufferedOutputStream localBufferedOutputStream = null;
    try
    {
      // CONTEXT_IGNORE_SECURITY lets this app build the theme package's context to read its
      // resources; an uninstalled package throws, and the catch below returns false.
      Resources localResources = this.activity.createPackageContext(paramAppEntry.packageName, Context.CONTEXT_IGNORE_SECURITY).getResources();
      // This is a two-step lookup: the string resource theme_wallpaper holds a drawable's name. A
      // value "wall_1", for example, leads to the drawable wall_1. A returned id of 0 means not
      // found.
      int i = localResources.getIdentifier("theme_wallpaper", "string", paramAppEntry.packageName);
      if (i <= 0) {
        return false;
      }
      i = localResources.getIdentifier(localResources.getString(i), "drawable", paramAppEntry.packageName);
      if (i <= 0) {
        return false;
      }
      // The drawable's raw bytes are copied unchanged, and the cache file is overwritten if it
      // exists.
      localInputStream = localResources.openRawResource(i);
      localFileOutputStream = new FileOutputStream(new File(paramAppEntry.path));
      localBufferedOutputStream = new BufferedOutputStream(localFileOutputStream);
      // While at least 1024 bytes are reported available, one byte is copied per pass; the next
      // loop copies whatever remains until read returns -1 at end of stream.
      while (localInputStream.available() >= 1024) {
        localBufferedOutputStream.write(localInputStream.read());
      }
      for (;;)
      {
        i = localInputStream.read();
        if (i == -1) {
          break;
        }
        localBufferedOutputStream.write(i);
      }
      // Reached only after the whole stream has been copied; the finally block still runs and
      // closes the streams.
      return true;
    }
    catch (Exception localException)
    {
      // Any failure, such as a missing package or an IO error, gives false, and
      // cacheThemeWallpapers then skips the import for that theme.
      localException.printStackTrace();
      return false;
    }
    finally
    {
      // Runs on every path, the early returns included. The buffered stream is closed before the
      // file stream, so its buffered bytes reach the file first.
      IoUtils.closeQuietly(localInputStream);
      IoUtils.closeQuietly(localBufferedOutputStream);
      IoUtils.closeQuietly(localFileOutputStream);
    }
  }
  
  /**
   * Rebuilds themes from packages that answer any of five launcher theme intents, reusing the list
   * object when one exists; addThemes drops packages already found by an earlier query.
   */
  void loadThemes()
  {
    if (this.themes != null) {
      this.themes.clear();
    } else {
      this.themes = new ArrayList();
    }
    // Any Exception or OutOfMemoryError ends the scan silently and keeps the themes added so far.
    try
    {
      PackageManager localPackageManager = this.activity.getPackageManager();
      addThemes(localPackageManager, localPackageManager.queryIntentActivities(new Intent("com.gau.go.launcherex.theme"), 0));
      addThemes(localPackageManager, localPackageManager.queryIntentActivities(new Intent("org.adw.launcher.THEMES"), 0));
      addThemes(localPackageManager, localPackageManager.queryIntentActivities(new Intent("com.fentenia.slauncher.themes"), 0));
      // The last two queries match the MAIN action plus a category, not an action alone.
      Intent localIntent = new Intent("android.intent.action.MAIN");
      localIntent.addCategory("com.fede.launcher.THEME_ICONPACK");
      addThemes(localPackageManager, localPackageManager.queryIntentActivities(localIntent, 0));
      localIntent = new Intent("android.intent.action.MAIN");
      localIntent.addCategory("com.anddoes.launcher.THEME");
      addThemes(localPackageManager, localPackageManager.queryIntentActivities(localIntent, 0));
    }
    catch (Exception localException) {}
    catch (OutOfMemoryError localOutOfMemoryError) {}
  }
  
  // Adds the resolved theme packages that are not yet in the list.
  final void addThemes(PackageManager paramPackageManager, List paramList)
  {
    // For each resolved activity, a linear scan of themes compares package names, so a package
    // found by several queries or several activities is added only once.
    int i = 0;
    while (i < paramList.size())
    {
      ResolveInfo localResolveInfo = (ResolveInfo)paramList.get(i);
      List localList = this.themes;
      String str = localResolveInfo.activityInfo.packageName;
      Iterator localIterator = localList.iterator();
      boolean bool;
      for (;;)
      {
        if (!localIterator.hasNext())
        {
          bool = false;
          break;
        }
        if (TextUtils.equals(((AppEntry)localIterator.next()).packageName, str))
        {
          bool = true;
          break;
        }
      }
      if (!bool)
      {
        AppEntry localAppEntry = new AppEntry();
        // The label serves both as the display name and as the cache file name.
        localAppEntry.themeName = localResolveInfo.activityInfo.loadLabel(paramPackageManager).toString();
        localAppEntry.packageName = localResolveInfo.activityInfo.packageName;
        // For a label "Blue" this is basePath + "Cache/Blue.jpg".
        localAppEntry.path = (ImageUtils.basePath + "Cache/" + localAppEntry.themeName + ".jpg");
        // A label with a path separator resolves outside the cache folder: "a/b" gives the parent
        // Cache/a, so that theme is left out.
        if (isInCacheFolder(localAppEntry.path)) {
          this.themes.add(localAppEntry);
        }
      }
      i += 1;
    }
  }
  
  // Returns whether the given file lies directly in the wallpaper cache folder.
  private static boolean isInCacheFolder(String paramString)
  {
    try
    {
      // Canonical forms resolve "." and ".." and symbolic links, so matching directories mean the
      // file sits directly in Cache/ and not in a subfolder or elsewhere.
      File localDir = new File(ImageUtils.basePath + "Cache/").getCanonicalFile();
      File localParent = new File(paramString).getCanonicalFile().getParentFile();
      return localDir.equals(localParent);
    }
    catch (IOException localIOException)
    {
      // A failure to resolve either path counts as outside the folder.
      return false;
    }
  }
  
  /**
   * Requests one or more images under request code 1. From KitKat on, the document picker with the
   * OPENABLE category is used, and GET_CONTENT before that. Both ask for multiple selection, which
   * onTabResult handles through clip data.
   */
  void pickImages()
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
    {
      Intent localIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
      localIntent.addCategory("android.intent.category.OPENABLE");
      localIntent.setType("image/*");
      localIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
      this.activity.startActivityForResult(localIntent, 1);
    }
    else
    {
      Intent localIntent = new Intent("android.intent.action.GET_CONTENT");
      localIntent.setType("image/*");
      localIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true);
      this.activity.startActivityForResult(localIntent, 1);
    }
  }
  
  @Override
  public final void onTabResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only request code 1 with RESULT_OK (-1) is handled here. An "order" extra of "finish" closes
    // the activity, while a plain image URI, or each of several picked at once, goes to the
    // cropper under the same code.
    if ((paramInt1 == 1) && (paramInt2 == Activity.RESULT_OK))
    {
      // A null intent with RESULT_OK is ignored, and in that case the superclass is not called
      // either.
      if (paramIntent != null)
      {
        // The viewer activity sends this order back when its own child asked to finish. Finishing
        // the hosting activity closes the whole wallpaper screen.
        if ((paramIntent.getStringExtra("order") != null) && (paramIntent.getStringExtra("order").equals("finish")))
        {
          this.activity.finish();
        }
        else if (paramIntent.getData() != null)
        {
          Intent localIntent = new Intent(this.activity, WallpaperCropperActivity.class);
          localIntent.setData(paramIntent.getData());
          this.activity.startActivityForResult(localIntent, 1);
        }
        else if (paramIntent.getClipData() != null)
        {
          // Several images picked at once come as clip data; each gets its own cropper.
          for (int i = 0; i < paramIntent.getClipData().getItemCount(); i++)
          {
            Intent localIntent = new Intent(this.activity, WallpaperCropperActivity.class);
            localIntent.setData(paramIntent.getClipData().getItemAt(i).getUri());
            this.activity.startActivityForResult(localIntent, 1);
          }
        }
        // The superclass sees every code-1 RESULT_OK result with an intent, after the branch above
        // has handled it.
        super.onTabResult(paramInt1, paramInt2, paramIntent);
      }
    }
    else
    {
      super.onTabResult(paramInt1, paramInt2, paramIntent);
    }
  }
}
