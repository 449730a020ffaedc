package com.fentenia.slidingmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * One list row per card, read live from the fragment's list.
 */
public final class ContainerAdapter extends BaseAdapter {

	SidebarFragment fragment;

	public ContainerAdapter(SidebarFragment sidebarFragment) {
		super ();
		this.fragment = sidebarFragment;
	}

	@Override
	public int getCount() {
		return this.fragment.containers.size();
	}

	@Override
	public Object getItem(int position) {
		return this.fragment.containers.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;

		// create/get view
		if (convertView == null) {
			v = LayoutInflater.from(this.fragment.context).inflate(R.layout.sidebar_row, null);
		} else {
			v = convertView;
		}

		// get widget
		try {
			BaseContainer cv = (BaseContainer) this.fragment.containers.get(position);

			// a recycled row still holds its old card; in some case the pane content is tagged as
			// already has a parent
			((ViewGroup) v).removeAllViews();
			if (cv.getParent() != null) {
				((ViewGroup) cv.getParent()).removeAllViews();
			}

			// this is where we set the layout
			((ViewGroup) v).addView(cv);
		} catch (Exception ex) {}
		return v;
	}

}
