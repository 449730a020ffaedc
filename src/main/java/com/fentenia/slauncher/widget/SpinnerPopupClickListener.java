/*
 * Handles a tap in the spinner popup. It stores the position as the spinner's selection and passes
 * the tapped ListItem to the spinner's listener when both listener and adapter are set. It then
 * closes the popup.
 */
package com.fentenia.slauncher.widget;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerPopupClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        popup.spinner.setSelectedIndex(position);
        if (popup.spinner.itemSelectListener != null && popup.spinner.adapter != null)
        {
            popup.spinner.itemSelectListener.onItemSelected((ListItem)popup.spinner.adapter.getItem(position));
        }
        popup.dismiss();
    }

    SpinnerPopupClickListener(SpinnerPopup spinnerpopup)
    {
        popup = spinnerpopup;
    }

    final SpinnerPopup popup;
}
