/*
 * List view of source launchers shown through LauncherAdapter. Tapping one runs the caller's
 * listener and then opens an import dialog. Its positive button starts MigrateTask through
 * MigrateClickListener, and its negative button only closes it.
 */
package com.fentenia.slauncher.migration;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fentenia.slauncher.R;
import com.fentenia.slauncher.util.DialogUtils;

import java.util.List;

public final class LauncherListView extends ListView {
    Context context;
    LayoutInflater inflater;
    /**
     * Held by reference and shared with LauncherAdapter and LauncherItemClickListener, which both
     * index it by list position, so it must not change while the list is shown.
     */
    List launchers;

    public LauncherListView(Context context2, List list, AdapterView.OnItemClickListener onClick) {
        super(context2);
        this.context = context2;
        this.launchers = list;
        this.inflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setAdapter(new LauncherAdapter(this, (byte) 0));
        setOnItemClickListener(new LauncherItemClickListener(this, onClick));
    }

    /**
     * The dialog is shown through DialogUtils with the list's own context. Choosing import later
     * has no listener, so nothing is recorded for it.
     */
    protected final void askToMigrate(LauncherInfo launcher) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.pref_home_import_title);
        builder.setMessage(R.string.launcher_ask_to_import_message);
        builder.setPositiveButton(R.string.label_import_now, new MigrateClickListener(this, launcher));
        builder.setNegativeButton(R.string.label_import_later, null);
        DialogUtils.showDialog(this.context, builder);
    }
}
