/*
 * Base page for the locker theme tabs: a FrameLayout with empty lifecycle hooks that the host
 * activity calls, so a subclass overrides only what it needs and inherits a no-op for the rest.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TabView extends FrameLayout {

	public TabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabView(Context context) {
		super(context);
	}
	
	/**
	 * Called once by the host in onCreate, before any onShow.
	 */
	protected void initView(Bundle savedInstanceState) {

	}

	protected void onShow() {
		
	}

	protected void onHide() {
		
	}

	protected void onTabResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	public void setSelectedPackage(String pkg) {
		
	}
	
	public void reload() {
		
	}

	protected void release() {
		
	}
}
