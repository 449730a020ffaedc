/*
 * Home-screen widget view that shows four ad icons from a static, shared ad list, plus a button
 * that opens the app store. The constructor fills that list synchronously through LoadAdsRunnable.
 * rotateAds picks a random starting point and hands each image view to an AdBitmapTask, which
 * decodes through decodeAdBitmap. A Handler runs rotateTask while the widget is attached and
 * focused, and WidgetReceiver stops or restarts it on screen off and on and reloads the list on an
 * update broadcast. resumeCount, shared with those runnables and the receiver, decides whether a
 * run actually rotates.
 */
package com.fentenia.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.fentenia.ad.AdAppInfo;
import com.fentenia.ad.AdAppRecommendActivity;
import com.fentenia.ad.AdPlacementHelper;
import com.fentenia.slauncher.LongPressTouchLayout;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.AppPicksConfigService;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;

public final class AppPicksWidget extends LongPressTouchLayout {
	
	public static final View.OnTouchListener touchListener = new IconTouchListener();
	
	private ArrayList recommendations;
	/**
	 * Static, so every widget instance reads and replaces the same list; the constructor resets
	 * it, and LoadAdsRunnable and WidgetReceiver reassign it.
	 */
	static ArrayList adList;
	
	private RecyclingImageView firstImage;
    private RecyclingImageView secondImage;
    private RecyclingImageView thirdImage;
    private RecyclingImageView fourthImage;
    private ImageView moreView;
    Context context;
    String adKey;
    BroadcastReceiver receiver;
    int position;
    /**
     * lastIndex and currentIndex are 1-based positions into adList; currentIndex stays -1 until
     * the first rotation.
     */
    private int lastIndex;
    private int currentIndex;
    Handler handler;
    Runnable rotateTask;
    Runnable refreshTask;
    /**
     * Set to -1 on detach and on a refresh broadcast, which makes the next rotateAds call rotate;
     * each focus gain or screen-on adds one.
     */
    int resumeCount;
    private Animation fadeAnimation;
    
    public AppPicksWidget(Context context){
        super(context);
        this.recommendations = new ArrayList();
        this.receiver = new WidgetReceiver(this);
        this.position = 0;
        this.lastIndex = 0;
        this.currentIndex = -1;
        this.handler = new Handler();
        this.rotateTask = new RotateRunnable(this);
        this.refreshTask = new RefreshRunnable(this);
        this.resumeCount = -1;
        this.context = context;
        ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.app_picks_widget, this);
        // Reset before LoadAdsRunnable runs. That runnable executes on this thread, so the list is
        // replaced before the constructor returns.
        adList = new ArrayList();
        this.firstImage = ((RecyclingImageView)findViewById(R.id.widget_ad_image1));
        this.secondImage = ((RecyclingImageView)findViewById(R.id.widget_ad_image2));
        this.thirdImage = ((RecyclingImageView)findViewById(R.id.widget_ad_image3));
        this.fourthImage = ((RecyclingImageView)findViewById(R.id.widget_ad_image4));
        this.moreView = ((ImageView)findViewById(R.id.widget_ad_image_more));
        this.firstImage.setOnTouchListener(touchListener);
        this.secondImage.setOnTouchListener(touchListener);
        this.thirdImage.setOnTouchListener(touchListener);
        this.fourthImage.setOnTouchListener(touchListener);
        this.moreView.setOnClickListener(new MoreClickListener(this));

        try {
			AdAppRecommendActivity.appendAds(this.context, this.recommendations);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        this.fadeAnimation = AnimationUtils.loadAnimation(this.context, R.anim.ad_app_fadeout);
        new LoadAdsRunnable(this).run();
        
        try {
			// Any failure leaves adKey null, and it is passed as it is when an ad is opened.
			adKey = AdPlacementHelper.getAdKey(context);
		} catch (Exception  e) {
		}
    }

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {	
		if (hasWindowFocus) {
			if (this.handler != null && this.rotateTask != null) {
				this.resumeCount += 1;
				this.handler.post(this.rotateTask);
			}
		} else if (this.handler != null && this.rotateTask != null) {
			this.handler.removeCallbacks(this.rotateTask);
		}
	}
	
    protected void onAttachedToWindow(){
        if ((this.handler != null) && (this.rotateTask != null))
            this.handler.post(this.rotateTask);
        IntentFilter offFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        IntentFilter onFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);

        // The same receiver is registered three times, one filter each; the single
        // unregisterReceiver call on detach removes all of these registrations.
        this.context.registerReceiver(this.receiver, onFilter);
        this.context.registerReceiver(this.receiver, offFilter);
        this.context.registerReceiver(this.receiver, new IntentFilter("com.kk.launcher.ACTION_UPDATE_APP_PICKS"));
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow()
    {	
    	if (this.handler != null) {
			if (this.rotateTask != null) {
				this.handler.removeCallbacks(this.rotateTask);
			}
			if (this.refreshTask != null) {
				this.handler.removeCallbacks(this.refreshTask);
			}
		}
        this.context.unregisterReceiver(this.receiver);
        this.resumeCount = -1;
        super.onDetachedFromWindow();
    }
    
    // Shows four consecutive ads starting at a random position different from the last one
    final boolean rotateAds(){
        boolean rotate = false;
        // Rotates only when resumeCount is negative, has passed 20, or nothing was shown yet.
        // Afterwards resumeCount is 0, so later calls return false until one of these holds again.
        if((this.resumeCount < 0) || (this.resumeCount > 20) || (this.currentIndex == -1)){
            this.resumeCount = 0;
            rotate = true;
            this.firstImage.setColorFilter(null);
            this.secondImage.setColorFilter(null);
            this.thirdImage.setColorFilter(null);
            this.fourthImage.setColorFilter(null);

            Random r = new Random();
            // nextInt needs a positive bound, so an empty list uses 1. With six ads, nextInt 2
            // gives startIndex 3; if lastIndex was 3, it steps back to 2, and a repeat of 1 wraps
            // to 6.
            int startIndex = r.nextInt(adList.size() <= 0 ? 1 : adList.size()) + 1;
            if(startIndex == this.lastIndex)
            	startIndex = (startIndex == 1 ? adList.size() : startIndex - 1);
            this.currentIndex = (this.lastIndex = startIndex);
            
            for (int j = 1; j <= 4; j++) {
            	// Wraps past the end: starting at 5 of 6 shows ads 5, 6, 1, 2, and with two ads
            	// starting at 2 it shows 2, 1, 2, 1.
            	if (this.currentIndex == (adList.size() + 1)) {
					this.currentIndex = 1;
				}
            	// With an empty list every get throws and the exception is swallowed, so the four
            	// views keep their previous images.
            	try {
					AdAppInfo data = (AdAppInfo) adList.get(this.currentIndex - 1);
					if (j == 1) {
						loadAd(this.firstImage, data);
					} else if (j == 2) {
						loadAd(this.secondImage,  data);
					} else if (j == 3) {
						loadAd(this.thirdImage,  data);
					} else if (j == 4) {
						loadAd(this.fourthImage,  data);
					}
				} catch (IndexOutOfBoundsException e) {	
				}
				this.currentIndex += 1;
			}
          
            this.firstImage.startAnimation(this.fadeAnimation);
            this.secondImage.startAnimation(this.fadeAnimation);
            this.thirdImage.startAnimation(this.fadeAnimation);
            this.fourthImage.startAnimation(this.fadeAnimation);
        }
        return rotate;
    }
    
    private void loadAd(RecyclingImageView imageView, AdAppInfo data){
		Object tag = imageView.getTag();
		// Cancelling the task still tagged on this view keeps an older decode from landing after
		// the new one, since a cancelled AsyncTask skips onPostExecute.
		if (tag != null && tag instanceof AdBitmapTask) {
			((AdBitmapTask)tag).cancel(true);
		}
		AdBitmapTask task = new AdBitmapTask(this, imageView, data);
		imageView.setTag(task);
		task.execute(new String[0]);
	}
    
    /**
     * Prefers the icon file on storage and loads from the network only if iconUrl is set. Out of
     * memory or any other failure yields null, which makes AdBitmapTask fall back to a bundled
     * drawable.
     */
    static Bitmap decodeAdBitmap(AdAppInfo ad) {
		Bitmap result = null;
		try {
			if(AppStorage.fileExists(ad.iconPath)) {
				result = decodeLocalBitmap(ad);
			} else if(ad.iconUrl != null) {
				result = AppPicksConfigService.loadIcon(ad.iconUrl, ad.packageName, ad.iconFlag);
			}
		} catch (OutOfMemoryError e) {
            System.gc();
        }catch (Exception e) {
		}
		return result;
	}
	
	private static Bitmap decodeLocalBitmap(AdAppInfo ad) {
		Bitmap bm = null;
		try {
			// A file that fails to decode is deleted here and in loadBitmapFile, so the next call
			// goes to the network instead.
			bm = loadBitmapFile(ad.iconPath);
			 if(bm == null){
				 AppStorage.deleteFile(ad.iconPath);
			}
		} catch(OutOfMemoryError e) {
            System.gc();
		}
		return bm;
	}
	
	private static Bitmap loadBitmapFile(String path){
		Bitmap bm = BitmapUtils.decodeFile(path);
		if(bm == null){
			try{
				File f = new File(path);
				f.delete();
			}catch (Exception  e) {
			}
		}
		return bm;
	}

}
