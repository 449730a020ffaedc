/*
 * Adapts a list of strings to rows of the dialog list layout. Each string is shown in the row's
 * text view and also stored as the row's tag, so click handlers can read it back from the view.
 * Item ids are plain positions.
 */
package com.fentenia.slauncher.theme.store;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fentenia.slauncher.R;

import java.util.List;

public final class StringListAdapter
  extends BaseAdapter
{
  private Context context;
  private List items;
  
  public StringListAdapter(Context paramContext, List paramList)
  {
    this.items = paramList;
    this.context = paramContext;
  }
  
  @Override
  public final int getCount()
  {
    return this.items.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }
  
  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    if (paramView == null) {
      // Inflated only when no recycled row is passed in; a recycled row is rebound below with the
      // new string and tag.
      paramView = LayoutInflater.from(this.context).inflate(R.layout.dialog_list_item, null);
    }
    // The cast requires every list element to be a String.
    String str = (String)this.items.get(paramInt);
    ((TextView)paramView.findViewById(R.id.dialog_item_text)).setText(str);
    paramView.setTag(str);
    return paramView;
  }
}
