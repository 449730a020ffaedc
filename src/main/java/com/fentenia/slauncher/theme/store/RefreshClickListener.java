/*
 * Reloads the viewer's pages on click. Because the adapter reports every item as POSITION_NONE,
 * each page is rebuilt and its image loaded again.
 */
package com.fentenia.slauncher.theme.store;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	private final WallpaperPagerAdapter adapter;

	RefreshClickListener(WallpaperViewPagerActivity activity, WallpaperPagerAdapter adapter2) {
		this.adapter = adapter2;
	}

	public final void onClick(View v) {
		this.adapter.notifyDataSetChanged();
	}
}
