/*
 * Builds a folder's desktop icon from its FolderInfo. fromXml also inflates the Folder view and
 * keeps it on the icon, without adding it to any parent. The Launcher handles clicks and long
 * presses, and it finds the FolderInfo through the tag.
 */
package com.fentenia.slauncher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A folder on the desktop: its art (or the icon the user gave it) over its title. A tap opens its
 * Folder.
 */
public class FolderIcon extends LinearLayout {
    Folder folder;
    private TextView titleView;

    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    static FolderIcon fromXml(Launcher launcher, ViewGroup parent, FolderInfo info) {
        LayoutInflater inflater = LayoutInflater.from(launcher);
        FolderIcon icon = (FolderIcon) inflater.inflate(R.layout.folder_icon, parent, false);
        icon.titleView = (TextView) icon.findViewById(R.id.folder_icon_title);
        icon.updateTitle(String.valueOf(info.title));
        ((ImageView) icon.findViewById(R.id.icon)).setImageBitmap(info.hasCustomIcon ? info.customIcon
                : IconUtils.createIconBitmap(launcher.getResources().getDrawable(R.drawable.drawer_folder), launcher));
        // Inflated against the drag layer only for its layout parameters. The folder view is not
        // attached here.
        icon.folder = (Folder) inflater.inflate(R.layout.folder, launcher.getDragLayer(), false);
        // nameView already exists, because onFinishInflate ran during the inflate.
        icon.folder.nameView.setText(info.title);
        icon.setTag(info);
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(launcher);
        return icon;
    }

    void updateTitle(String title) {
        titleView.setText(title);
    }
}
