/*
 * List adapter for the show-all picks screen, reading its data from fields of
 * PicksShowAllActivity. When topItems is non-empty, position 0 becomes a freshly built
 * PicksFirstView banner, stored back on the activity as firstView. Every other position inflates a
 * row with icon, title and description. Row icons come from a local file through a per-package
 * bitmap cache, from the network through AdapterImageTask, or from the default drawable.
 */
package com.fentenia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.BitmapUtils;

import java.io.File;
import java.util.HashMap;

public final class PicksAdapter extends BaseAdapter
{

	/**
	 * Maps a package name to a one-element Bitmap array; the slot stays empty after a failed
	 * decode, so the next call tries again.
	 */
	private HashMap bitmapCache = new HashMap();
	private PicksItem currentItem;
	
	final PicksShowAllActivity activity;
	
	public PicksAdapter(PicksShowAllActivity activity, Context context)
	{
		this.activity = activity;
		// The adapter sets the activity's inflater, which getView then uses for every row.
		activity.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	public final int getCount()
	{
		// Counts only items; when topItems is non-empty, position 0 shows the banner in place of
		// items.get(0).
		return activity.items.size();
	}

	public final Object getItem(int i)
	{
		if(activity.topItems.size() > 0 && i == 0)
			return activity.topItems;
		else
			return activity.items.get(i);
	}

	public final long getItemId(int i)
	{
		return i;
	}

	public final View getView(int pos, View v, ViewGroup vg)
	{
		View view;

		if (activity.topItems.size() > 0 && pos == 0) {
			// Built anew on each call, starting at topPosition modulo the top item count; for
			// example, topPosition 7 with 3 items opens page 1.
			activity.firstView = new PicksFirstView(activity, vg, activity.topItems, activity.topPosition % activity.topItems.size(), activity.firstViewWidth, activity.firstViewHeight, activity.picksType);
			view = activity.firstView;
		}else{
	        currentItem = (PicksItem)activity.items.get(pos);
	        // The recycled convertView is not used, so every row is inflated anew.
	        view = activity.inflater.inflate(R.layout.app_picks_item, vg, false);
	
	        ImageView imageView = (ImageView)view.findViewById(R.id.app_picks_item_image);
	        if(imageView != null)
	        {
	        	PicksItem item = currentItem;
	            try
	            {
		            // A decode failure shows the default icon and deletes the file, so later calls
		            // take the network path when iconUrl is set.
		            if(AppStorage.fileExists(item.iconPath))//from storage
		        	{
		        		try{
		        			Bitmap tempBitmap = loadBitmap(item.packageName, item.iconPath);
		        			 if(tempBitmap == null){
		        				imageView.setImageResource(R.drawable.kk_default_app_icon);
		        				AppStorage.deleteFile(item.iconPath);
		        			}else{
		        				imageView.setImageBitmap(tempBitmap);
		        			}
		        		}catch(OutOfMemoryError e){
		                    System.gc();
		                    imageView.setImageResource(R.drawable.kk_default_app_icon); 
		                } 
		        	}else if(item.iconUrl != null){
		        		AdapterImageTask task = new AdapterImageTask(this);
		    			task.setImageView(imageView);
		    			// iconFlag is passed as text, and AdapterImageTask treats only "true" as
		    			// set.
		    			task.execute(item.iconUrl, item.packageName, String.valueOf(item.iconFlag));
		        	}else{
		        		imageView.setImageResource(R.drawable.kk_default_app_icon);
		        	}
	            }catch(OutOfMemoryError e){
		                    System.gc();
		                    imageView.setImageResource(R.drawable.kk_default_app_icon);
	            }catch (Exception e) {
	            	imageView.setImageResource(R.drawable.kk_default_app_icon);
				}
	        }
	        TextView tv_app_name = (TextView)view.findViewById(R.id.app_picks_item_name);
	        TextView tv_des = (TextView)view.findViewById(R.id.app_picks_item_des);
	        tv_app_name.setText(currentItem.title);
	        tv_des.setText(currentItem.description);
	        view.setTag(currentItem);
	        view.setOnClickListener(new ItemClickListener(this));
        }
		return view;
	}

	// Decodes the icon once per package and caches it; an undecodable file is deleted
	private Bitmap loadBitmap(final String packageName, String path) {
		Bitmap[] slot = (Bitmap[]) bitmapCache.get(packageName);
		if (slot == null) {
			slot = new Bitmap[1];
			this.bitmapCache.put(packageName, slot);
		}
		if (slot[0] == null) {
			slot[0] = BitmapUtils.decodeFile(path);
			if(slot[0] == null){
				try{
					File f = new File(path);
					f.delete();
				}catch (Exception  e) {
				}
			}
		}
		return slot[0];
	}

}
