/*
 * Shows a single-choice list inside the loading dialog's content frame. setItems hands the list
 * and selection to a fresh ChoiceAdapter, which reads them back from this dialog, and every row's
 * tap goes to one shared ChoiceClickListener.
 */
package com.fentenia.slauncher.d;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.fentenia.slauncher.R;

import java.util.ArrayList;
import java.util.List;

public final class ChoiceDialog extends LoadingDialog {
    public ChoiceListener selectionListener;
    ChoiceAdapter adapter;
    List items = new ArrayList();
    /**
     * Row index of the checked item; rows compare it by equality, so a value outside the list
     * checks none.
     */
    int selectedIndex;
    View.OnClickListener itemClickListener = new ChoiceClickListener(this);
    private ListView listView;

    public ChoiceDialog(final Context context) {
        super(context);
        ((FrameLayout) findViewById(R.id.dialog_content)).setPadding(0, 0, 0, 0);
        this.listView = new ListView(this.context);
        try {
            // A missing divider drawable is ignored and the list keeps its default divider.
            this.listView.setDivider(context.getResources().getDrawable(R.drawable.choice_list_divider));
        } catch (Exception e) {
            // ignore
        }
        this.addContent(this.listView);
    }

    public final void setItems(final List list, final int select) {
        // The list is stored, not copied; the adapter reads it on each call.
        this.items = list;
        this.selectedIndex = select;
        this.adapter = new ChoiceAdapter(this, (byte) 0);
        this.listView.setAdapter(adapter);
    }

    public final void setOnSelectionListener(final ChoiceListener choiceListener) {
        this.selectionListener = choiceListener;
    }

    /**
     * A tap beside the list closes the dialog.
     */
    public final void prepare() {
        setCanceledOnTouchOutside(true);
    }
}
