/*
 * Draws one row of icons for IconGridAdapter. setIcons shows placeholders at once and starts an
 * IconLoadTask for the row, cancelling the task of any earlier row this recycled view showed.
 */
package com.fentenia.slauncher.desktop;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.util.AccessibilityChecker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class IconSingleListItemView extends LinearLayout {
    Context context;
    HashMap iconCache = new HashMap();
    protected boolean pauseLoading = false;
    final Object lock = new Object();
    Resources iconResources;
    private int layoutId = R.layout.activity_icon_select_item_view;
    private LinearLayout container;
    private int columns = 5;
    private int metric;
    private IconLoadTask loadTask;

    public IconSingleListItemView(final Context context1, final AttributeSet attributeSet) {
        this(context1, attributeSet, 0);
    }

    public IconSingleListItemView(final Context context) {
        this(context, null);
    }

    public IconSingleListItemView(final Context context1, final AttributeSet attributeSet, final int n) {
        super(context1, attributeSet, n);
        this.context = context1;
        // The iconLayout and iconsPerRow attributes override the default layout and the column
        // count of 5.
        final TypedArray obtainStyledAttributes = context1.obtainStyledAttributes(attributeSet, R.styleable.IconSingleListItemView, n, 0);
        this.layoutId = obtainStyledAttributes.getResourceId(R.styleable.IconSingleListItemView_iconLayout, this.layoutId);
        this.columns = obtainStyledAttributes.getInt(R.styleable.IconSingleListItemView_iconsPerRow, this.columns);
        obtainStyledAttributes.recycle();
        ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(this.layoutId, this);
        // The inflated layout's first child is the container that holds the icon slots.
        this.container = (LinearLayout) this.getChildAt(0);
        this.metric = AccessibilityChecker.getEffectiveDensityDpi(this.context);
    }

    /**
     * row is the adapter position. If the last task was for the same row, its icons are already
     * loaded or loading, and nothing is redone.
     */
    public final void setIcons(final int row, final ArrayList icons, final String packageName, final View.OnClickListener onClickListener) {
        boolean startLoad = true;
        if (this.loadTask != null) {
            // A different row means the old task's icons belong elsewhere, so it is cancelled
            // before a new one starts.
            if (row != loadTask.requestId) {
                loadTask.cancel(true);
            } else {
                startLoad = false;
            }
        }

        if (startLoad) {
            final int childCount = this.container.getChildCount();
            // With fewer slots than icons nothing is reset or loaded, and the row keeps whatever
            // it showed.
            if (childCount >= icons.size()) {
                final ArrayList imageViews = new ArrayList(childCount);
                for (int i = 0; i < childCount; ++i) {
                    final View child = container.getChildAt(i);
                    // Only FrameLayout children count as slots, and each one's first child is its
                    // ImageView.
                    if (child instanceof FrameLayout) {
                        final ImageView imageView = (ImageView) ((FrameLayout) child).getChildAt(0);
                        // Slots up to the icon count get the click listener and the default icon
                        // until loading replaces it; the rest are blanked.
                        if (i < icons.size()) {
                            imageView.setOnClickListener(onClickListener);
                            imageView.setImageResource(R.drawable.icon_default);
                        } else {
                            imageView.setImageBitmap(null);
                        }
                        // Views are held only through weak references, so the task does not by
                        // itself keep them reachable.
                        imageViews.add(new WeakReference(imageView));
                    }
                }
                (this.loadTask = new IconLoadTask(this, row, icons, imageViews, packageName)).execute(new String[0]);
            }
        }
    }
}
