/*
 * Shows an open folder. onFinishInflate must run before bind, because bind uses the views it
 * finds. bind rebuilds the grid from FolderInfo.contents each time, and app clicks go to the
 * Launcher. A static helper also reads the game folder's ad slots from SettingsStore.
 */
package com.fentenia.slauncher;

import com.fentenia.slauncher.setting.prefs.SettingsStore;
import java.util.ArrayList;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An open desktop folder: its name over a grid of its apps; a tap on an app starts it.
 */
public class Folder extends LinearLayout {
    TextView nameView;
    private GridLayout content;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (TextView) findViewById(R.id.folder_name);
        content = (GridLayout) findViewById(R.id.folder_content);
    }

    /**
     * Shows the folder's apps, in the folder grid's columns.
     */
    void bind(Launcher launcher, FolderInfo info) {
        nameView.setText(info.title);
        // Cleared first, so binding again never duplicates icons.
        content.removeAllViews();
        // A folderColumns of zero or less still gives one column.
        content.setColumnCount(Math.max(1, LauncherAppState.getInstance().profile.folderColumns));
        // Every cell gets width and height apps_cell_size, so the grid is made of equal squares.
        int size = getResources().getDimensionPixelSize(R.dimen.apps_cell_size);
        for (ShortcutInfo2 shortcut : info.contents) {
            BubbleTextView view = (BubbleTextView) LayoutInflater.from(launcher).inflate(R.layout.application, content, false);
            view.bindShortcut(shortcut, launcher.iconCache);
            view.setOnClickListener(launcher);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.width = size;
            lp.height = size;
            content.addView(view, lp);
        }
    }

    /** The game folder's ad slots. */
    static final int GAME_AD_SLOTS = 4;

    /**
     * The ads that the game folder's slots hold, slot by slot; an empty slot has no package.
     */
    static ArrayList<GameAdRecord> getGameAdRecords(Context context) {
        ArrayList<GameAdRecord> records = new ArrayList<GameAdRecord>();
        for (int slot = 0; slot < GAME_AD_SLOTS; slot++) {
            // Each slot's string is split on ";;". Field 0 is the package name and field 5 is the
            // start time. For example, "a;;b;;c;;d;;e;;f" gives package "a" and start "f". A
            // string with fewer than six fields gives start "".
            String[] fields = SettingsStore.getGameAdInfo(context, slot).split(";;");
            GameAdRecord record = new GameAdRecord();
            record.packageName = fields[0];
            record.startTime = fields.length > 5 ? fields[5] : "";
            records.add(record);
        }
        return records;
    }
}
