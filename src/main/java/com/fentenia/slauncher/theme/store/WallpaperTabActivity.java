/*
 * Hosts the online and local wallpaper tabs in a ViewPager with a matching tab bar, and builds
 * both views up front in onCreate. Page swipes go through selectPage, which keeps the pager and
 * the bar on the same index. Lifecycle calls are passed to both views: onStart shows them, onStop
 * hides them, and onDestroy releases them and then ends the process. Every activity result goes to
 * both tabs, and each tab filters by request code.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.ViewPager;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.WpaperConfigService;
import com.fentenia.slauncher.theme.store.util.ImageUtils;
import com.fentenia.slidingmenu.ViewListPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class WallpaperTabActivity
  extends Activity
  implements ViewPager.OnPageChangeListener
{
  private int currentPage;
  private TabView localView;
  private boolean needsRefresh;
  private TabView onlineView;
  private ArrayList tabs = new ArrayList();
  private ThemeTab tabBar;
  private ViewPager viewPager;
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    // Initialized before any tab is built, because the local tab's initView already loads
    // wallpapers through ImageUtils.
    ImageUtils.init();
    super.onCreate(paramBundle);
    setContentView(R.layout.wallpaper_tab_activity);
    this.onlineView = new WallpaperOnLineView(this);
    this.onlineView.initView(paramBundle);
    this.localView = new WallpaperLocalView(this);
    this.localView.initView(paramBundle);
    this.tabBar = ((ThemeTab)findViewById(R.id.wallpaper_tab_bar));
    this.viewPager = ((ViewPager)findViewById(R.id.wallpaper_pager));
    // The order of the tab list sets the pager indices, online 0 and local 1, which match the
    // indices given to the tab bar.
    this.tabs.add(this.onlineView);
    this.tabBar.addTab(0, getString(R.string.wallpaper_online_tab), new WallpaperTabFirstClickListener(this));
    this.tabs.add(this.localView);
    this.tabBar.addTab(1, getString(R.string.wallpaper_local_tab), new WallpaperTabSecondClickListener(this));
    this.currentPage = 0;
    this.viewPager.setAdapter(new ViewListPagerAdapter(this.tabs));
    this.viewPager.setCurrentItem(this.currentPage);
    this.tabBar.selectTab(this.currentPage);
    this.viewPager.setOnPageChangeListener(this);
    WpaperConfigService.start(this);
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
  public void onPageScrollStateChanged(int paramInt) {}
  
  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  @Override
  public void onPageSelected(int paramInt)
  {
    selectPage(paramInt);
  }
  
  protected final void selectPage(int paramInt)
  {
    // Returns early when that page is already current. This ends the re-entry, because
    // setCurrentItem fires onPageSelected again.
    if ((this.currentPage == paramInt) || (this.viewPager == null)) {
      return;
    }
    // Updated before setCurrentItem, so the re-entrant onPageSelected sees an equal index and
    // returns.
    this.currentPage = paramInt;
    this.viewPager.setCurrentItem(this.currentPage);
    this.tabBar.selectTab(this.currentPage);
  }
  
  @Override
  protected void onStart()
  {
    super.onStart();
    if (this.localView != null) {
      this.localView.onShow();
    }
    if (this.onlineView != null) {
      this.onlineView.onShow();
    }
    if (this.needsRefresh)
    {
      this.onlineView.reload();
      this.localView.reload();
      this.needsRefresh = false;
    }
  }
  
  @Override
  protected void onStop()
  {
    super.onStop();
    if (this.localView != null) {
      this.localView.onHide();
    }
    if (this.onlineView != null) {
      this.onlineView.onHide();
    }
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    if (this.localView != null) {
      this.localView.release();
    }
    if (this.onlineView != null) {
      this.onlineView.release();
    }
    // Ends the whole process after both tabs are released, so no in-memory state of this process
    // carries into the next launch.
    Process.killProcess(Process.myPid());
  }
  
  @Override
  protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent)
  {
    // Both tabs receive every result, and each checks the request and result codes itself.
    this.onlineView.onTabResult(paramInt1, paramInt2, paramIntent);
    this.localView.onTabResult(paramInt1, paramInt2, paramIntent);
  }
}
