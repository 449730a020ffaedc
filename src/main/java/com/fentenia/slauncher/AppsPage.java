/*
 * Page views of the drawer. Each one lays out the items between start and end of the drawer's
 * items list as icons in a pageColumns × pageRows grid. setRange must run before buildPage, which
 * inflates one icon per item with the launcher as click and long-click handler. onMeasure then
 * places those icons cell by cell through their margins. The cell-size helpers fall back to a
 * fixed dimension until the drawer has been measured.
 */
package com.fentenia.slauncher;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * One page of the drawer: the items from start to end of the drawer's list, as icons in the
 * drawer's page grid. Subclasses show the page in other forms.
 */
public class AppsPage extends FrameLayout {
    final Launcher launcher;
    final AppsCustomizePagedView appsView;
    private final int columns;
    private final int rows;
    private int start;
    private int end;

    public AppsPage(Launcher launcher, AppsCustomizePagedView appsView) {
        super(launcher);
        this.launcher = launcher;
        this.appsView = appsView;
        DeviceProfile profile = LauncherAppState.getInstance().profile;
        columns = profile.pageColumns;
        rows = profile.pageRows;
    }

    /**
     * The items of this page: from start up to, not including, end.
     */
    public void setRange(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getPageItemCount() {
        return end - start;
    }

    public void clearKeyListeners() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnKeyListener(null);
        }
    }

    public void removeAllPageViews() {
        removeAllViews();
    }

    public void onPageChanged(int page) {
    }

    /**
     * Builds the page's icons anew.
     */
    public void buildPage() {
        removeAllPageViews();
        DataSourceHolder dataSource = LauncherAppState.getInstance().getDataManager().getDataSource();
        LayoutInflater inflater = LayoutInflater.from(launcher);
        // The second bound stops at the end of items even if the range reaches past it.
        for (int i = start; i < end && i < appsView.items.size(); i++) {
            ItemInfo item = appsView.items.get(i);
            BubbleTextView icon = (BubbleTextView) inflater.inflate(R.layout.application, this, false);
            icon.bindItem(item, dataSource.getIcon(launcher, item));
            icon.setOnClickListener(launcher);
            icon.setOnLongClickListener(launcher);
            addView(icon);
        }
    }

    public int getCellWidth() {
        int width = appsView.getMeasuredWidth();
        // The measured width is 0 before the first layout, hence the fallback; once measured, 1080
        // pixels over 4 columns give cells 270 pixels wide.
        return width > 0 ? width / columns : getResources().getDimensionPixelSize(R.dimen.apps_cell_size);
    }

    public int getCellHeight() {
        int height = appsView.getMeasuredHeight();
        return height > 0 ? height / rows : getResources().getDimensionPixelSize(R.dimen.apps_cell_size);
    }

    /**
     * Each icon takes its cell: the i-th one the i-th cell, row by row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Cell sizes come from this page's own measure spec, not from getCellWidth().
        int cellWidth = MeasureSpec.getSize(widthMeasureSpec) / columns;
        int cellHeight = MeasureSpec.getSize(heightMeasureSpec) / rows;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BubbleTextView) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.width = cellWidth;
                lp.height = cellHeight;
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                // With 4 columns, the child at index 6 sits in column 2, row 1. The index counts
                // all children, not only icons.
                lp.leftMargin = (i % columns) * cellWidth;
                lp.topMargin = (i / columns) * cellHeight;
            }
        }
        // The layout params are set first, so this measure pass already uses the new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
