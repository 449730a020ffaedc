/*
 * Lets the user reorder the app drawer by dragging and stores that order in ItemDatabase. onCreate
 * copies the model's app list and branches on the database contents. If the database is empty, it
 * sorts the copy with the app comparator and queues one new entry per app, using the app's index
 * as its position. Otherwise it loads the stored entries and sorts with PositionComparator, which
 * queues entries for apps it doesn't know, and writes those entries at once. GridItemMoveListener
 * edits entries and queues them in pendingUpdates. saveChanges writes the pending inserts and
 * updates.
 */
package com.fentenia.draggablegridviewpager;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;

import com.fentenia.slauncher.AppInfo;
import com.fentenia.slauncher.Launcher;
import com.fentenia.slauncher.LauncherAppState;
import com.fentenia.slauncher.LauncherModel;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.db.ItemDatabase;
import com.fentenia.slauncher.db.ItemEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DraggableGridViewPagerTestActivity extends Activity {

    /**
     * True when the database had no entries; it picks the branch persistEntries takes.
     */
    boolean firstRun = false;

    /**
     * Largest stored id; new rows written in persistEntries get ids just above it.
     */
    private int maxId = 0;

    /**
     * Largest stored position; PositionComparator places apps without an entry after it.
     */
    int maxPosition = 0;

    /**
     * Entries keyed by flattened component name, shared with PositionComparator and
     * GridItemMoveListener.
     */
    HashMap entriesByComponent;

    /**
     * Entries not yet in the database; on a first run they wait here until saveChanges.
     */
    List pendingInserts;

    List pendingUpdates;

    List pendingDeletes;

    LauncherModel launcherModel;

    AppGridAdapter adapter;

    /**
     * Backing list for AppGridAdapter; its order is the grid order.
     */
    ArrayList items;

    Drawable defaultIcon;

    ItemDatabase database;


    private DraggableGridViewPager gridView;

    public static void start(Context context) {
        Intent intent = new Intent(context, DraggableGridViewPagerTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.draggable_gridviewpager_test_layout);

        getActionBar().setTitle(R.string.sort_apps);

        LauncherAppState app = LauncherAppState.getInstance();

        launcherModel = app.getModel();

        // A new list, so sorting and moves here reorder this copy and not the model's list.
        items =
                (ArrayList) launcherModel.allApps.apps.clone();

        Launcher.prepareAppList(this, items);

        pendingInserts = new ArrayList();
        pendingDeletes = new ArrayList();
        pendingUpdates = new ArrayList();
        entriesByComponent = new HashMap();

        defaultIcon = new BitmapDrawable(getResources(), app.getIconCache().getDefaultIcon());

        database =
                ItemDatabase.getInstance(this);
        // Any exception while loading or sorting is swallowed, and the screen opens with the list
        // in whatever order it reached.
        try {
            List entries = database.loadAll();
            if (entries.size() == 0) {
                firstRun = true;
                Collections.sort(this.items, LauncherModel.getAppComparator());
                persistEntries(entries);
            }else{
                firstRun = false;
                loadEntries(entries);
                // The comparator fills pendingInserts as it meets apps with no entry, so that sort
                // must run before persistEntries writes them.
                Collections.sort(this.items, new PositionComparator(this));
                persistEntries(entries);
            }
        }
        catch (Exception e){

        }

        gridView = (DraggableGridViewPager) findViewById(R.id.gridViewPager);

        // adapter backed by the items list
        adapter = new AppGridAdapter(this, this);

        // attach the adapter to the pager
        gridView.setAdapter(adapter);

        gridView.setPagerCallback(new ActivityPagerCallback(this));

        // optional: add a callback to listen for the GridView item layout click
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        // optional: add a callback to listen for the GridView item layout long click
        gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));

        // optional: add a callback to listen for the GridView item layout move
        gridView.setOnItemMoveListener(new GridItemMoveListener(this));

        Button closeButton = (Button) findViewById(R.id.close);
        Button saveButton = (Button) findViewById(R.id.save);
        closeButton.setOnClickListener(new CloseClickListener(this));
        saveButton.setOnClickListener(new SaveClickListener(this));

    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    /**
     * Inserts are written before updates, and each queue is cleared after its pass, so a second
     * save writes only what was queued since.
     */
    protected final void saveChanges() {

        if (database == null) {
            database =
                    ItemDatabase.getInstance(this);
        }

        if (pendingInserts.size() > 0) {
            Iterator iterator = pendingInserts.iterator();
            while (iterator.hasNext()) {
                ItemEntry itemEntry = (ItemEntry) iterator.next();
                database.insert(itemEntry);
            }
            pendingInserts.clear();
        }

        if (pendingUpdates.size() > 0) {
            Iterator iterator = pendingUpdates.iterator();
            while (iterator.hasNext()) {
                ItemEntry itemEntry = (ItemEntry) iterator.next();
                database.update(itemEntry);
            }
            pendingUpdates.clear();
        }
    }

    /**
     * First run: builds an entry for each sorted app, registers it and queues it without writing.
     * Otherwise it writes the queued entries now, with explicit ids maxId+1, maxId+2 and so on;
     * e.g. maxId 10 with three queued gives 11, 12 and 13. Only an entry whose write does not
     * return -1 gets its id and goes into entriesByComponent. The queue is cleared either way.
     */
    private void persistEntries(List entries) {
        int size = this.items.size();
        if (this.firstRun) {
            for (int i = 0; i < size; i++) {
                AppInfo appInfo = (AppInfo) this.items.get(i);
                ItemEntry entry = new ItemEntry();
                entry.title = appInfo.title.toString();
                entry.key = appInfo.componentName.flattenToString();
                entry.position = i;
                this.entriesByComponent.put(entry.key, entry);
                this.pendingInserts.add(entry);
            }
        } else {
            if (this.pendingInserts.isEmpty()) {
                return;
            }
            if (this.database == null) {
                this.database = ItemDatabase.getInstance(this);
            }
            if (this.pendingInserts.size() > 0) {
                for (int i2 = 0; i2 < this.pendingInserts.size(); i2++) {
                    ItemEntry entry2 = (ItemEntry) this.pendingInserts.get(i2);
                    long insertAt = this.database.insertAt(entry2, (this.maxId + i2) + 1);
                    if (!(-1 == insertAt)) {
                        entry2.id = (int) insertAt;
                        this.entriesByComponent.put(entry2.key, entry2);
                    }
                }
                this.pendingInserts.clear();
            }
        }
    }

    /**
     * Rebuilds the key map from the stored rows and records the largest position and id; e.g.
     * positions 0 to 4 leave maxPosition at 4.
     */
    private void loadEntries(List entries) {
        this.entriesByComponent.clear();
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            ItemEntry next = (ItemEntry) iterator.next();
            this.entriesByComponent.put(next.key, next);
            this.maxPosition = next.position > this.maxPosition ? next.position : this.maxPosition;
            this.maxId = next.id > this.maxId ? next.id : this.maxId;
        }
    }

    /**
     * Drops every queued change, so anything not saved is lost.
     */
    @Override
    protected void onDestroy() {
        this.entriesByComponent.clear();
        this.pendingInserts.clear();
        this.pendingUpdates.clear();
        this.pendingDeletes.clear();
        super.onDestroy();
    }
}
