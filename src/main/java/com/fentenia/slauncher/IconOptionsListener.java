/*
 * Acts on the choice made in the icon options list, after dismissing that list. Position 0 resets
 * the item to its default icon. Position 1 opens an image picker set up to crop to a square file.
 * Position 2 opens a theme picker whose choice goes to ThemeSelectCallback. Any other position
 * only dismisses the list.
 */
package com.fentenia.slauncher;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;

import com.fentenia.slauncher.theme.ThemeChooser;
import com.fentenia.slauncher.util.DialogUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class IconOptionsListener implements AdapterView.OnItemClickListener {
    final IconEditor owner;
    private final AlertDialog dialog;

    IconOptionsListener(IconEditor owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        DialogUtils.dismiss(this.dialog);
        switch (position) {
            case 0:
                this.owner.resetToDefaultIcon();
                return;
            case 1:
                // The formatted time is added to the crop file name, so picks made at different
                // seconds get different files.
                String dateString = new SimpleDateFormat("yyyy-MM-ddhh-mm-ss", Locale.SIMPLIFIED_CHINESE).format(new Date());
                // The folder sits at the root of external storage and is created when missing, so
                // the cropped output has a place to go.
                String outputDir = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/S6Launcher/.cropicon").toString();
                this.owner.cropOutputPath = outputDir + "/slauncher_" + dateString + ".jpg";
                File outputDirFile = new File(outputDir);
                if (!outputDirFile.exists()) {
                    outputDirFile.mkdirs();
                }
                Intent intent = new Intent();
                // Below KitKat the content-getting action is used; from KitKat on, the pick action
                // is used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    intent.setAction(Intent.ACTION_PICK);
                }
                intent.setType("image/*");
                // These extras ask for a 1:1 crop at the default icon size, written as JPEG to
                // cropOutputPath.
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                // Same float-to-int truncation as in setIconFromUri, so the requested crop matches
                // the size decoded there.
                int size = (int) this.owner.launcher.getResources().getDimension(R.dimen.default_app_icon_size);
                intent.putExtra("outputX", size);
                intent.putExtra("outputY", size);
                intent.putExtra("output", Uri.fromFile(new File(this.owner.cropOutputPath)));
                intent.putExtra("outputFormat", "JPEG");
                if (this.owner.launcher instanceof Launcher) {
                    // The chooser's result returns to the launcher under request code 15.
                    ActivityHelper.startActivityForResultSafely(this.owner.launcher, Intent.createChooser(intent, this.owner.launcher.getString(R.string.change_icon_select_file_chooser_title)), 15);
                    return;
                }
                return;
            case 2:
                ThemeChooser themeChooser = new ThemeChooser();
                // Default themes are left out of the picker.
                themeChooser.hideDefaults();
                themeChooser.showThemePicker(this.owner.launcher, new ThemeSelectCallback(this));
                return;
            default:
                break;
        }
    }
}
