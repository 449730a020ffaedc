/*
 * Draws the 27 characters of LETTERS evenly down the view's height and maps a touch's y back to
 * one of them, which goes to the paged view's scrollToLetter. Until setPagedView is called,
 * touches are still consumed but do nothing.
 */
package com.fentenia.slauncher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentenia.slauncher.AppsCustomizePagedView;

/**
 * A strip of index letters beside the drawer: touching a letter brings the drawer to the first app
 * of that letter.
 */
public class RulerView extends View {
    static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AppsCustomizePagedView pagedView;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
        paint.setTextAlign(Paint.Align.CENTER);
        // 11 scaled pixels, so the letters follow the system font size setting.
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setPagedView(AppsCustomizePagedView pagedView) {
        this.pagedView = pagedView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal band; a 540 px tall strip gives bands of 20 px.
        float step = (float) getHeight() / LETTERS.length();
        for (int i = 0; i < LETTERS.length(); i++) {
            // The baseline is the band's top plus half of (band + text size), which roughly
            // centers the glyph: band 0 with step 20 and size 11 draws at y 15.5.
            canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, step * i + (step + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && getHeight() > 0 && pagedView != null) {
            // y is scaled to a band index and clamped, so a drag above or below the strip picks
            // "#" or "Z". For y 250 in 540 px: 250*27/540 = 12.5, index 12, "L".
            int index = Math.max(0, Math.min(LETTERS.length() - 1, (int) (event.getY() * LETTERS.length() / getHeight())));
            pagedView.scrollToLetter(LETTERS.substring(index, index + 1));
        }
        // Returning true for every action keeps the whole gesture here, so moves keep arriving
        // after the down.
        return true;
    }
}
