/*
 * A FrameLayout that opens a SpinnerPopup anchored to itself when clicked. The adapter is handed
 * to both this view and the popup. selectedIndex, the select listener and dropDownWidth are
 * package-visible for the popup side to use. measureContentWidth gives the width a wrapping
 * drop-down needs.
 */
package com.fentenia.slauncher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;

/**
 * A menu button: a tap drops down the list of its adapter's items, and the picked item goes to the
 * select listener.
 */
public class SimpleSpinner extends FrameLayout implements View.OnClickListener {
    /** The width of the drop-down: WRAP_CONTENT wraps its content, MATCH_PARENT matches this view, else pixels. */
    int dropDownWidth = ListPopupWindow.WRAP_CONTENT;
    ItemAdapter adapter;
    ItemSelectListener itemSelectListener;
    private int selectedIndex;
    private final SpinnerPopup popup;

    public SimpleSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The popup gets a reference to this spinner and the same XML attributes.
        popup = new SpinnerPopup(this, context, attrs, 0);
        // The spinner is its own click listener; another setOnClickListener call would replace it,
        // and taps would stop opening the popup.
        setOnClickListener(this);
    }

    public void setAdapter(ItemAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    public void setSelectListener(ItemSelectListener listener) {
        itemSelectListener = listener;
    }

    int getSelectedIndex() {
        return selectedIndex;
    }

    void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void onClick(View v) {
        // The anchor is set again on every click, right before show.
        popup.setAnchorView(this);
        popup.show();
    }

    public void dismissPopup() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * The width of the widest row, plus the background's padding.
     */
    int measureContentWidth(ItemAdapter adapter, Drawable background) {
        int width = 0;
        View row = null;
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // A null adapter skips the loop, so the result is only the background padding, or 0.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The previous row goes back in as convertView, so the adapter can reuse one view for
            // every row.
            row = adapter.getView(i, row, this);
            // UNSPECIFIED in both directions lets each row take its natural width.
            row.measure(spec, spec);
            width = Math.max(width, row.getMeasuredWidth());
        }
        if (background != null) {
            Rect padding = new Rect();
            background.getPadding(padding);
            // Rows of 120 and 180 px with 8 px of padding on each side give 196.
            width += padding.left + padding.right;
        }
        return width;
    }
}
