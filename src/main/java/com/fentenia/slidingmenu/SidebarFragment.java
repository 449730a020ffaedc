/*
 * Hosts the sidebar as a ListView whose rows are the sidebar cards. onCreate makes an empty card
 * list, and onActivityCreated builds the cards in display order before attaching ContainerAdapter,
 * which reads this list by position. openSidebar refreshes every card, and onDestroy resets every
 * card, which lets the flashlight card release its camera.
 */
package com.fentenia.slidingmenu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fentenia.slauncher.util.EventLogger;

import java.util.ArrayList;
import java.util.List;

public final class SidebarFragment extends ListFragment {

	/**
	 * Every entry is cast to BaseContainer by the adapter and the loops below, so only
	 * BaseContainer views may be added.
	 */
	List containers;
	Context context;
	FavoriteAppContainerView favoritesView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.containers = new ArrayList();
		this.context = this.getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView v = (ListView) inflater.inflate(R.layout.sidebar, null);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The order of insertion is the order of rows in the list; the favorites card is also kept
		// in its own field.
		this.favoritesView = new FavoriteAppContainerView(context);
		this.containers.add(new ShortcutContainerView(context));
		this.containers.add(new FlashlightContainerView(context));
		this.containers.add(new RecentAppsContainerView(context));

		this.containers.add(favoritesView);

		// clean up container
		CleanupToolView cleanupView = new CleanupToolView(context);
		// Only the cleanup card gets explicit padding from the sidebar dimension resources.
		cleanupView.setPadding(getResources().getDimensionPixelOffset(R.dimen.sidebar_container_padding_left), getResources().getDimensionPixelOffset(R.dimen.sidebar_container_padding_top),
			getResources().getDimensionPixelOffset(R.dimen.sidebar_container_padding_right), getResources().getDimensionPixelOffset(R.dimen.sidebar_container_padding_bottom));
		this.containers.add(cleanupView);
		this.containers.add(new KKtoolsContainerView(context));
		// Set only after all cards are added, because the adapter reads containers directly for
		// its count and rows.
		this.setListAdapter(new ContainerAdapter(this));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (this.containers != null) {
			for (Object container : this.containers) {
				((BaseContainer) container).reset();
			}
		}
	}

	public void openSidebar() {
		if (this.containers != null) {
			for (Object container : this.containers) {
				((BaseContainer) container).refresh();
			}
		}
		try {
			EventLogger.logEvent("Launcher", "openSidebar", "label");
		} catch (Exception ex) {}
	}

}
