/*
 * Builds the recommendation overlay for a newly installed app, fills up to four slots from the
 * recommended ad list and handles clicks on them. The constructor inflates the layout, sets the
 * header text and wires the launch, close and item listeners. fillAds should run before show so
 * the items carry their AdAppInfo tags. show and dismiss add and remove the view through the
 * window manager. Clicking an item opens that ad, reports it, removes the overlay and broadcasts
 * the close action so the service stops.
 */
package com.fentenia.slauncher.newrecommend;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenia.ad.AdAppRecommendActivity;
import com.fentenia.ad.AdAppInfo;
import com.fentenia.ad.AdPlacementHelper;
import com.fentenia.stats.AdStatsReporter;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public final class RecommendPopup implements View.OnClickListener {

	private View popupView;
	private LayoutInflater inflater;
	private WindowManager.LayoutParams layoutParams;
	private WindowManager windowManager;
	/**
	 * The click listeners use this to start activities and send the close broadcast.
	 */
	Context context;

	private View launchButton, closeButton;
	private ImageView icon0, icon1, icon2, icon3;
	private View item0, item1, item2, item3;
	private TextView title0, title1, title2, title3;
	private TextView headerTitle, headerPercent;
	
	public RecommendPopup(Context context, String pkg) {

		this.context = context;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		inflater = LayoutInflater.from(context);
		popupView = inflater.inflate(R.layout.new_recommend_popupwindow,
				null, false);
		
		headerTitle = (TextView) popupView.findViewById(R.id.title);
		headerPercent = (TextView) popupView.findViewById(R.id.percent);
		
		// Stays empty if the package lookup throws, so the header text is still formatted.
		String appName = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(pkg, 0);
			appName = appInfo.loadLabel(context.getPackageManager()).toString();
		} catch (Exception e) {
		}
		headerTitle.setText(String.format(this.context.getString(R.string.new_recommend_installed_notice_of_new_software), appName));
		// nextInt(20) gives 0 to 19, so the percent runs from 70 to 89; for example, 15 shows
		// "85%".
		int percent = new Random().nextInt(20)+70;
		headerPercent.setText(String.format(this.context.getString(R.string.new_recommend_better_than_others), percent+"%"));
		
		launchButton = popupView.findViewById(R.id.launch);
		launchButton.setOnClickListener(new LaunchClickListener(this, pkg));

		title0 = (TextView) popupView.findViewById(R.id.item0_name);
		title1 = (TextView) popupView.findViewById(R.id.item1_name);
		title2 = (TextView) popupView.findViewById(R.id.item2_name);
		title3 = (TextView) popupView.findViewById(R.id.item3_name);

		icon0 = (ImageView) popupView.findViewById(R.id.item0_icon);
		icon1 = (ImageView) popupView.findViewById(R.id.item1_icon);
		icon2 = (ImageView) popupView.findViewById(R.id.item2_icon);
		icon3 = (ImageView) popupView.findViewById(R.id.item3_icon);

		item0 = popupView.findViewById(R.id.item0);
		item1 = popupView.findViewById(R.id.item1);
		item2 = popupView.findViewById(R.id.item2);
		item3 = popupView.findViewById(R.id.item3);
		
		item0.setOnClickListener(this);
		item1.setOnClickListener(this);
		item2.setOnClickListener(this);
		item3.setOnClickListener(this);
		
		
		closeButton = popupView.findViewById(R.id.close);
		closeButton
				.setOnClickListener(new DismissClickListener(this));

		layoutParams = new WindowManager.LayoutParams();
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;

		layoutParams.flags = 0;
		// This overwrites the line above. Not touch-modal lets touches outside the popup reach the
		// windows behind it.
		layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// TYPE_PHONE draws above other apps and needs the overlay permission; if addView fails,
		// show catches the error.
		layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
		layoutParams.format = PixelFormat.TRANSLUCENT;

	}

	public final void show() {
		// A parent means the view is already attached, so a repeated show does not add it twice.
		if (popupView.getParent() == null) {
			try {
				windowManager.addView(popupView, layoutParams);
			} catch (Exception ignore) {
			}
		}
	}

	public final void dismiss() {
		try {
			// removeView throws when the view is not attached, for example when it was never shown
			// or is dismissed twice.
			windowManager.removeView(popupView);
		} catch (Exception ignore) {
		}
	}
	
	
	/**
	 * Returns false only for an empty list. Otherwise at least one slot is filled, because the
	 * first pick can never match an empty shownIds. With more than four entries, the pool is
	 * narrowed to store links and topped up at random. Then up to four distinct ids are drawn at
	 * random into slots 0 to 3, in order.
	 */
	public final boolean fillAds() {

		ArrayList<AdAppInfo> pool = AdAppRecommendActivity.getRecommendApps(context);
		ArrayList<AdAppInfo> marketApps = new ArrayList<AdAppInfo>();
		ArrayList<AdAppInfo> otherApps = new ArrayList<AdAppInfo>();
		if(pool.size() <= 0) return false;
		
		
		if(pool.size()>4){ //keep market links, top up with others if fewer than 4
			
			for(AdAppInfo info : pool){
				// A store link is a URL naming the Play web host or using the market: scheme.
				if(info.url.contains("play.google.com")||info.url.startsWith("market://")){
					
					marketApps.add(info);
				}else{
					
					otherApps.add(info);
				}
			}
			pool.clear();
			pool.addAll(marketApps);
			
			// For example, 6 entries with 2 store links leave those 2 in the pool, and up to 2
			// random others are added.
			if(pool.size()<4){
				
				Random r = new Random();
				StringBuilder addedIds = new StringBuilder();
				while(pool.size()<4&&otherApps.size()>0){
					
					int index = r.nextInt(otherApps.size());
					AdAppInfo info = otherApps.get(index);
					// A repeated pick is removed from the candidates. Every pass either grows the
					// pool toward 4 or shrinks otherApps, so the loop ends.
					if((";"+addedIds).contains(";"+info.id+";")){
						
						otherApps.remove(index);
					}else{
						
						pool.add(info);
						addedIds.append(info.id+";");
					}
				}
			}
		}
		
		// Collects the ids already placed, each followed by ';', for example "a1;b2;", so a
		// repeated id is dropped instead of shown twice (a whole id, not part of a longer one).
		StringBuilder shownIds = new StringBuilder();
		Random r = new Random();
		
		// i only advances when an item is actually shown
		int i=0;
		// Every pass removes one entry, so the loop runs at most pool.size() times. With fewer
		// than four distinct ids, the later slots keep their layout defaults and get no tag.
		while(i<4&&pool.size()>0){
			
			int index = r.nextInt(pool.size());
			AdAppInfo info = pool.get(index);
			if((";"+shownIds).contains(";"+info.id+";")){
				
				pool.remove(index);
				continue;
			}
			// The four branches differ only in which title, item and icon views they fill.
			if(i==0){
				
				title0.setText(info.title);
				item0.setTag(info);
				
				// A cached icon file is decoded at once. Otherwise the stub shows until
				// IconLoadTask replaces it from the network.
				if(AppStorage.fileExists(info.iconPath)){
					
					icon0.setImageBitmap(BitmapUtils.decodeFile(info.iconPath));
				}else{
					
					icon0.setImageResource(R.drawable.stub_image);
					IconLoadTask iconTask = new IconLoadTask(RecommendPopup.this);
					iconTask.setTarget(icon0);
					iconTask.execute(info.iconUrl, info.id);
				}
				
			}else if(i==1){
				
				title1.setText(info.title);
				item1.setTag(info);
				
				if(AppStorage.fileExists(info.iconPath)){
					
					icon1.setImageBitmap(BitmapUtils.decodeFile(info.iconPath));
				}else{
					
					icon1.setImageResource(R.drawable.stub_image);
					IconLoadTask iconTask = new IconLoadTask(RecommendPopup.this);
					iconTask.setTarget(icon1);
					iconTask.execute(info.iconUrl, info.id);
				}
				
			}else if(i==2){
				
				title2.setText(info.title);
				item2.setTag(info);
				
				if(AppStorage.fileExists(info.iconPath)){
					
					icon2.setImageBitmap(BitmapUtils.decodeFile(info.iconPath));
				}else{
					
					icon2.setImageResource(R.drawable.stub_image);
					IconLoadTask iconTask = new IconLoadTask(RecommendPopup.this);
					iconTask.setTarget(icon2);
					iconTask.execute(info.iconUrl, info.id);
				}
				
			}else if(i==3){
				
				title3.setText(info.title);
				item3.setTag(info);
				
				if(AppStorage.fileExists(info.iconPath)){
					
					icon3.setImageBitmap(BitmapUtils.decodeFile(info.iconPath));
				}else{
					
					icon3.setImageResource(R.drawable.stub_image);
					IconLoadTask iconTask = new IconLoadTask(RecommendPopup.this);
					iconTask.setTarget(icon3);
					iconTask.execute(info.iconUrl, info.id);
				}
				
			}
			
			// Recorded before removal so a later entry with the same id is dropped by the check
			// above.
			shownIds.append(info.id+";");
			pool.remove(index);
			i++;
		}
		
		return true;
	}
	
	@Override
	public final void onClick(View v) {
		
		// Only the four item views are handled here; the launch and close buttons have their own
		// listeners.
		if(v==item0||v==item1||v==item2||v==item3){
			
			Object tag = v.getTag();
			// Slots that fillAds never filled have no tag, so clicks on them do nothing.
			if(tag==null||!(tag instanceof AdAppInfo)) return ;
			
			// Opens the ad's URL with its click parameters under the current placement id, then
			// reports a click for that ad id.
			AdAppRecommendActivity.openAd(this.context, AdPlacementHelper.getPlacementId(this.context), ((AdAppInfo)tag).url,
            		((AdAppInfo)tag).clickParam, 1,
            		5);

			AdStatsReporter.getInstance(this.context).report(((AdAppInfo)tag).id,
	                6);

			String id = ((AdAppInfo)tag).id;
	        // Both analytics events carry the ad id under the key "type".
	        HashMap<String, String> params = new HashMap<String, String>();
	        params.put("type", id);
	        MobclickAgent.onEvent(this.context, "click_ad_in_install_monitor_popup", params);
	        MobclickAgent.onEvent(this.context, "click_ad_in_install_monitor_popup_p", params);
	        
	        // Removes the window right away. The broadcast then makes CloseReceiver call dismiss
	        // again, whose not-attached error is ignored, and stop the service.
	        this.dismiss();
	    	NewInstallNotifyService.sendCloseBroadcast(this.context);
			
		}
		
	}

}
