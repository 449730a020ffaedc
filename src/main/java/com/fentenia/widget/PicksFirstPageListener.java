/*
 * Keeps the banner's page indicator in step with the ViewPager: on each page selection, the dot at
 * the selected index gets the highlight drawable and every other dot the plain one.
 */
package com.fentenia.widget;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.fentenia.slauncher.R;

final class PicksFirstPageListener implements ViewPager.OnPageChangeListener{

	final PicksFirstView view;

	PicksFirstPageListener(PicksFirstView view){
		this.view = view;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Indicator children are matched to pages by index, so one child per page is expected.
		for (int i = 0; i < view.indicatorContainer.getChildCount(); i++) {
            final ImageView img = (ImageView) view.indicatorContainer.getChildAt(i);
            if (i == position) {
            	img.setImageResource(R.drawable.theme_arrow_left);
            } else {
            	img.setImageResource(R.drawable.apppick_show_idot);
            }
        }
	}
}
