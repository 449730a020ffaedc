/*
 * A single tab cell inflated from a layout with a text label and an arrow icon. It carries the id
 * and title passed from ThemeTab.addTab, and setSelected shows selection by recoloring the label
 * and tinting the icon. The constructors that take an attribute set leave the id at 0 and the
 * title null, so their label shows no text.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentenia.slauncher.R;

public class ThemeTabItem extends FrameLayout {
    private TextView label;
    private ImageView icon;
    private int id;
    private String title;
    private Context context;

    public ThemeTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public ThemeTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ThemeTabItem(Context context, int id, String title) {
        super(context);
        this.context = context;
        this.id = id;
        this.title = title;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.theme_tab_item, this, true);

        label = (TextView)findViewById(R.id.theme_tab_label);
        label.setText(title);
        icon = (ImageView)findViewById(R.id.theme_tab_icon);
    }

    @Override
    public int getId() {
        // Returns the id given at construction, not any id assigned with setId.
        return this.id;
    }

    @Override
    public void setSelected(boolean selected) {
        // Both states use the same arrow background. Only the label color and the icon tint
        // differ.
        if (selected) {
            label.setTextColor(-7817984);
            icon.setBackgroundResource(R.drawable.tab_arrow);
            tintIcon(icon, -7488512);
        } else {
            label.setTextColor(-6645094);
            icon.setBackgroundResource(R.drawable.tab_arrow);
            tintIcon(icon, -2631721);
        }
    }

    /**
     * Clears any earlier filter, then multiplies the background's colors by the given color.
     */
    private static void tintIcon(ImageView icon, int color) {
        Drawable hintDrawable = icon.getBackground();
        hintDrawable.clearColorFilter();
        hintDrawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
    }
}
