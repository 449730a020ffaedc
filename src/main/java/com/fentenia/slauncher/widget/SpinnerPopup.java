/*
 * Modal drop-down list for a SimpleSpinner, shown with its prompt above the list and wired to a
 * click listener that writes the choice back to the spinner.
 */
package com.fentenia.slauncher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListPopupWindow;
import android.widget.ListView;

final class SpinnerPopup extends ListPopupWindow
{

    public SpinnerPopup(SimpleSpinner simplespinner, Context context, AttributeSet attributeset, int i)
    {
        // No default style attribute is passed; the attribute set and style resource come from the
        // caller.
        super(context, attributeset, 0, i);
        spinner = simplespinner;
        setModal(true);
        setPromptPosition(POSITION_PROMPT_ABOVE);
        setOnItemClickListener(new SpinnerPopupClickListener(this));
    }

    /**
     * Width follows the spinner's dropDownWidth. WRAP_CONTENT takes the wider of the measured
     * items and the spinner's inner width, e.g. items of 180 px in a 300 px spinner with 10 px
     * padding per side give 280. MATCH_PARENT takes the inner width, and any other value is used
     * as pixels.
     */
    public final void show()
    {
        int paddingLeft = spinner.getPaddingLeft();
        if (spinner.dropDownWidth == WRAP_CONTENT)
        {
            int width = spinner.getWidth();
            int paddingRight = spinner.getPaddingRight();
            setContentWidth(Math.max(spinner.measureContentWidth(spinner.adapter, getBackground()), width - paddingLeft - paddingRight));
        } else
        if (spinner.dropDownWidth == MATCH_PARENT)
        {
            setContentWidth(spinner.getWidth() - paddingLeft - spinner.getPaddingRight());
        } else
        {
            setContentWidth(spinner.dropDownWidth);
        }
        setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
        super.show();
        // The list view exists only after super.show(), so choice mode, divider and selection are
        // set afterwards; if the divider lookup fails the default divider stays.
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        try
        {
            getListView().setDivider(spinner.getResources().getDrawable(com.fentenia.slauncher.R.drawable.list_item_divider));
        }
        catch (Exception e)
        {
        }
        setSelection(spinner.getSelectedIndex());
    }

    final SimpleSpinner spinner;
}
