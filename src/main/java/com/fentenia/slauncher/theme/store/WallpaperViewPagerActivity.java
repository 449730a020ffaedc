/*
 * Shows wallpapers full screen in a ViewPager in one of two modes. One is the locally stored
 * files, opened at the one whose base name matches the "fileName" extra. The other is a single
 * online wallpaper from the "wallpaper_data" extra, which also shows the refresh button. The
 * chosen mode is kept in fileNames, wallpaperData and isSingleWallpaper. A "finish" order coming
 * back from a child activity is passed on as this activity's own result, so the caller closes as
 * well.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.DisplayInfo;
import com.fentenia.slauncher.theme.store.model.WallpaperData;
import com.fentenia.slauncher.theme.store.util.ImageUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WallpaperViewPagerActivity
  extends Activity
{
  private Button applyButton;
  private View.OnClickListener applyClickListener = new SetWallpaperClickListener(this);
  List fileNames;
  boolean isSingleWallpaper = false;
  private View.OnClickListener nextClickListener = new CropClickListener(this);
  private ImageView nextButton;
  private View.OnClickListener prevClickListener = new CloseClickListener(this);
  private ImageView prevButton;
  ViewPager viewPager;
  WallpaperData wallpaperData;
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Stays 0 when no wallpaper is found, while page uses Integer.MAX_VALUE as its not-found
    // marker.
    int startPage = 0;
    super.onCreate(paramBundle);
    setContentView(R.layout.wallpaper_viewer);
    String fileName = getIntent().getStringExtra("fileName");
    int page;
    if (fileName != null)
    {
      this.fileNames = ImageUtils.listWallpaperFiles();
      page = Integer.MAX_VALUE;
      for (int k = 0; k < this.fileNames.size(); k++)
      {
        String path = (String)this.fileNames.get(k);
        // A base name is the text between the last "/" and the last ".", so "/x/Cache/sea.jpg"
        // gives "sea". The loop does not stop at a match, so the last matching index wins.
        if (path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")).equals(fileName)) {
          page = k;
        }
      }
      this.isSingleWallpaper = false;
    }
    else
    {
      this.wallpaperData = ((WallpaperData)getIntent().getSerializableExtra("wallpaper_data"));
      if (this.wallpaperData != null)
      {
        this.isSingleWallpaper = true;
        setButtonVisible(true);
        // A single online wallpaper is opened at pager index 1.
        page = 1;
      }
      else
      {
        page = Integer.MAX_VALUE;
      }
    }
    // When nothing is found a toast is shown, and the pager is still built at index 0.
    if (page == Integer.MAX_VALUE) {
      Toast.makeText(this, "wallpaper is no found", Toast.LENGTH_LONG).show();
    } else {
      startPage = page;
    }
    this.prevButton = ((ImageView)findViewById(R.id.viewer_close));
    this.nextButton = ((ImageView)findViewById(R.id.viewer_crop));
    this.viewPager = ((ViewPager)findViewById(R.id.wallpaper_pager));
    this.applyButton = ((Button)findViewById(R.id.viewer_apply));
    WallpaperPagerAdapter localWallpaperPagerAdapter = new WallpaperPagerAdapter(this);
    this.viewPager.setAdapter(localWallpaperPagerAdapter);
    this.viewPager.setCurrentItem(startPage);
    this.applyButton.setOnClickListener(this.applyClickListener);
    this.prevButton.setOnClickListener(this.prevClickListener);
    this.nextButton.setOnClickListener(this.nextClickListener);
    findViewById(R.id.viewer_refresh).setOnClickListener(new RefreshClickListener(this, localWallpaperPagerAdapter));
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
  }
  
  private void setButtonVisible(boolean paramBoolean)
  {
    // Only the refresh button is toggled. It must run after setContentView, which is why onCreate
    // calls it after the layout is set.
    View localView = findViewById(R.id.viewer_refresh);
    if (paramBoolean)
    {
      localView.setVisibility(View.VISIBLE);
      return;
    }
    localView.setVisibility(View.GONE);
  }
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Only request code 1 with RESULT_OK is handled. A finish order is relayed to the caller as
    // RESULT_OK with the same order, and WallpaperLocalView.onTabResult then closes the tab
    // activity.
    if ((paramInt1 == 1) && (paramInt2 == RESULT_OK))
    {
      if (paramIntent != null)
      {
        if ((paramIntent.getStringExtra("order") != null) && (paramIntent.getStringExtra("order").equals("finish")))
        {
          Intent localIntent = new Intent();
          localIntent.putExtra("order", "finish");
          setResult(RESULT_OK, localIntent);
          finish();
        }
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
      }
    }
    else
    {
      super.onActivityResult(paramInt1, paramInt2, paramIntent);
    }
  }
  
  public final void showLoadingPanel(boolean show)
  {
    // Hiding uses GONE, so the loading indicator also gives up its layout space.
    findViewById(R.id.loading).setVisibility(show ? View.VISIBLE : View.GONE);
  }
  
  public final void showMessage()
  {
    Toast.makeText(this, R.string.wallpaper_load_failed, Toast.LENGTH_SHORT).show();
  }
  
  // Scales the bitmap so that its height matches the display height.
  public static Bitmap scaleBitmap(Bitmap paramBitmap)
  {
    // ratio is bitmap height over display height. A 2000×1600 bitmap on an 800-pixel-high display
    // gives ratio = 2.0 and a 1000×800 result, keeping the aspect ratio.
    float ratio = paramBitmap.getHeight() * 1.0F / DisplayInfo.heightPixels;
    return Bitmap.createScaledBitmap(paramBitmap, (int)(paramBitmap.getWidth() / ratio), (int)(paramBitmap.getHeight() / ratio), false);
  }
}
