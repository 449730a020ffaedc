/*
 * Sidebar section showing recently used apps in one RecentAppsRowView inside a pager. The app list
 * is fetched at construction through a version-dependent AppUtils lookup. Each refresh() fetches
 * it again and passes the new list to the row view.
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
import com.fentenia.slauncher.util.AppUtils;

import java.util.ArrayList;

public class RecentAppsContainerView extends BaseContainer
{
    private Context context;
    RecentAppsRowView recentPage;
    private ViewPager pager;
    private ArrayList pages;
    private ViewListPagerAdapter pagerAdapter;
    private ArrayList recentApps;

    public RecentAppsContainerView(Context context)
    {
        super(context);
        init(context);
    }

	@Override
	public final void refresh() {
        recentApps = AppUtils.getRecentApps(context);
		// On API 21 (Lollipop) and later, getRecentAppsV21 supplies the list; on older versions
		// getRecentApps does.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			recentApps = AppUtils.getRecentAppsV21(context);
		} else {
			recentApps = AppUtils.getRecentApps(context);
		}
        recentPage.setApps(recentApps);
        super.refresh();
	}

    public RecentAppsContainerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
		this.context = context;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
        inflater.inflate(R.layout.launcher_common_container, this);
        pager = (ViewPager)findViewById(R.id.common_container_scroller);
        // No header text is set in this container; only the custom typeface is applied, and only
        // when FontHelper provides one.
        Typeface typeface = FontHelper.getTypeface(this.context);
        if(typeface != null)
        {
            int typefaceStyle = FontHelper.getTypefaceStyle(this.context);
            TextView text = (TextView)findViewById(R.id.common_container_header_title);
            text.setTypeface(typeface, typefaceStyle);
        }
        if(pages == null)
            pages = new ArrayList();
        pages.clear();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			recentApps = AppUtils.getRecentAppsV21(this.context);
		} else {
			recentApps = AppUtils.getRecentApps(this.context);
		}
        pages = new ArrayList();
        // The row view gets the first list here; later lists reach it through setApps in
        // refresh().
        recentPage = new RecentAppsRowView(this.context, recentApps);
        pages.add(recentPage);
        pagerAdapter = new ViewListPagerAdapter(pages);
        pager.setAdapter(pagerAdapter);
    }
}
