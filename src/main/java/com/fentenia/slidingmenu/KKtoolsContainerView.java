/*
 * Sidebar tools section that holds a single BatteryToolbarView in a pager under the tool header.
 * refresh() registers the page's battery receiver and reset() unregisters it, so callers should
 * pair the two. The header gets the custom typeface only when FontHelper returns one.
 */
package com.fentenia.slidingmenu;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.font.FontHelper;

import java.util.ArrayList;

public class KKtoolsContainerView extends BaseContainer {
	public KKtoolsContainerView(Context context) {
		super(context);
		init(context);
	}

	public KKtoolsContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@Override
	public final void refresh() {
		// Registration happens before super.refresh(), which does nothing in BaseContainer.
		toolsPage.registerBatteryReceiver();
		super.refresh();
	}

	private void init(Context context) {
		this.context = context;
		final LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.launcher_common_container, this);
		TextView text = (TextView) findViewById(R.id.common_container_header_title);
		text.setText(R.string.tool);// kktools
		pager = (ViewPager) findViewById(R.id.common_container_scroller);
		Typeface typeface = FontHelper.getTypeface(this.context);
		if (typeface != null) {
			int typefaceStyle = FontHelper.getTypefaceStyle(this.context);
			text.setTypeface(typeface, typefaceStyle);
		}
		if (pages == null) {
			pages = new ArrayList();
		}
		pages.clear();
		pages = new ArrayList();
		toolsPage = new BatteryToolbarView(this.context);
		pages.add(toolsPage);
		pagerAdapter = new ViewListPagerAdapter(pages);
		pager.setAdapter(pagerAdapter);
	}

	@Override
	public final void reset() {
		toolsPage.unregisterBatteryReceiver();
	}

	private Context context;
	private ViewPager pager;
	private ArrayList pages;
	private ViewListPagerAdapter pagerAdapter;
	BatteryToolbarView toolsPage;
}
