/*
 * Caches the screen metrics from a Context's resources and the device's total memory in static
 * fields, so later code can read them without a Context. loadDisplayMetrics fills every field in
 * one call and must run before any field is read; until then the numbers are zero and totalMemory
 * is null.
 */
package com.fentenia.slauncher.theme.store.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;

public final class DisplayInfo {

	public static float density;
	public static int densityDpi;
	public static int heightPixels;
	public static int widthPixels;
	public static float scaledDensity;
	public static float xdpi;
	public static float ydpi;
	public static Long totalMemory;
	

	public static void loadDisplayMetrics(Context context) {
		
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		density = displayMetrics.density;
		densityDpi = displayMetrics.densityDpi;
		heightPixels = displayMetrics.heightPixels;
		widthPixels = displayMetrics.widthPixels;
		scaledDensity = displayMetrics.scaledDensity;
		xdpi = displayMetrics.xdpi;
		ydpi = displayMetrics.ydpi;
		totalMemory = readTotalMemory();
	}
	
	 /**
	  * Reads only the first line of /proc/meminfo and keeps the text between the first colon and
	  * the first "k", so "MemTotal: 2048000 kB" gives 2048000, in kilobytes. A failed read returns
	  * null.
	  */
	 @SuppressLint("UseValueOf")
	private static Long readTotalMemory(){
	    String result = null;
	    BufferedReader localBufferedReader = null;
	    try {
	        localBufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8);
	        String firstLine = localBufferedReader.readLine();
	        if(firstLine != null){
	            result = firstLine;
	        }
	    } catch (Exception e) {
	        e.printStackTrace();
	    }finally{
	        if(localBufferedReader != null){
	            try {
	                localBufferedReader.close();
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	    if(result != null){
	        String total = result.substring(result.indexOf(":") + 1, result.indexOf("k")).trim();
	        return new Long(total);
	    }else{
	        return null;
	    }
	}
	

}
