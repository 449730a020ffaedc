/*
 * Feeds a list of ListItem objects to a list or spinner. Each row is inflated from list_item and
 * shows the item's label, and the item's id is used as the row id. A null list counts as empty:
 * count 0, item null, id 0.
 */
package com.fentenia.slauncher.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentenia.slauncher.R;

import java.util.ArrayList;

public final class ItemAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * Raw list expected to hold only ListItem values; getItemId and getView cast each element.
     */
    private ArrayList items;

    public ItemAdapter(Context context, ArrayList items)
    {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public final int getCount()
    {
        if (items != null)
        {
            return items.size();
        } else
        {
            return 0;
        }
    }

    public final Object getItem(int position)
    {
        if (items != null)
        {
            return items.get(position);
        } else
        {
            return null;
        }
    }

    public final long getItemId(int position)
    {
        if (items != null)
        {
            return ((ListItem)items.get(position)).id;
        } else
        {
            return 0L;
        }
    }

    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;
        // A recycled row is reused when one is passed in; inflation happens only when there is
        // none.
        if (convertView == null)
        {
            rowView = inflater.inflate(R.layout.list_item, parent, false);
        }

        ListItem item = (ListItem)getItem(position);
        ((TextView)rowView.findViewById(R.id.list_item_text)).setText(item.label);
        return rowView;
    }
}
