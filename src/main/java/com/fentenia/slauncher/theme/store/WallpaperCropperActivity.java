/*
 * Crops an image, passed as the intent's data URI, into a wallpaper. onCreate resolves the URI to
 * a file path, decodes the image and puts it in a crop view locked to twice the display width
 * against its height. Listener objects that receive this activity handle the mode group, confirm,
 * rotate and save controls, so they work on its cropView, bitmap and URI fields. The static
 * helpers scale a bitmap to the display height and copy an image into imported wallpaper storage.
 */
package com.fentenia.slauncher.theme.store;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.edmodo.cropper.CropImageView;
import com.fentenia.slauncher.R;
import com.fentenia.slauncher.theme.store.config.DisplayInfo;
import com.fentenia.slauncher.theme.store.image.ImageUtils;
import com.umeng.analytics.MobclickAgent;

public class WallpaperCropperActivity extends Activity {
    CropImageView cropView;
    RadioGroup modeGroup;
    WallpaperManager wallpaperManager;
    /**
     * The decoded source image. It stays null if decoding fails or finds no image.
     */
    Bitmap bitmap = null;
    private String imagePath;
    Uri imageUri;

    private RadioGroup.OnCheckedChangeListener modeListener = new CropSizeCheckListener(this);
    private View.OnClickListener confirmListener = new CropButtonClickListener(this);
    private View.OnClickListener rotateListener = new RotateButtonClickListener(this);
    private View.OnClickListener saveListener = new SaveButtonClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_image_cropper);

        wallpaperManager = WallpaperManager.getInstance(this);
        cropView = (CropImageView) findViewById(R.id.cropper);
        ImageView rotateButton = (ImageView) findViewById(R.id.rotate_button);
        ImageView saveButton = (ImageView) findViewById(R.id.save_button);

        try {
            imageUri = getIntent().getData();
            imagePath = ImageUtils.getPathFromUri(this, imageUri);

            // When total memory in DisplayInfo is below this threshold, the image is measured
            // first and then decoded at a reduced size.
            if (DisplayInfo.totalMemory < 1000000L) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, options);
                int oomWidth = options.outWidth;
                int oomHeight = options.outHeight;

                if (oomWidth > DisplayInfo.widthPixels || oomHeight > DisplayInfo.heightPixels) {
                    // Uses integer ratios and keeps the larger one. A 3000x2000 image on a
                    // 1080x1920 display gives 2 and 1, so inSampleSize is 2 and the image decodes
                    // at about 1500x1000.
                    int widthRatio = oomWidth / DisplayInfo.widthPixels;
                    int heightRatio = oomHeight / DisplayInfo.heightPixels;
                    options.inSampleSize = Math.max(widthRatio, heightRatio);
                } else {
                    options.inSampleSize = 1;
                }

                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeFile(imagePath, options);
            } else {
                bitmap = BitmapFactory.decodeFile(imagePath);
            }
        } catch (Exception e) {
            // Any failure while resolving or decoding finishes the activity.
            finish();
        }

        cropView.setImageBitmap(bitmap);
        cropView.setFixedAspectRatio(true);
        // Fixes the crop ratio at twice the display width to its height. A 1080x1920 display gives
        // a 2160:1920 crop frame.
        cropView.setAspectRatio(DisplayInfo.widthPixels * 2, DisplayInfo.heightPixels);
        cropView.invalidate();
        modeGroup = (RadioGroup) findViewById(R.id.mode_group);
        modeGroup.setOnCheckedChangeListener(modeListener);
        Button confirm = (Button) findViewById(R.id.confirm_button);
        confirm.setOnClickListener(confirmListener);
        rotateButton.setOnClickListener(rotateListener);
        saveButton.setOnClickListener(saveListener);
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

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public static Bitmap scaleBitmapToHeight(Bitmap source) {

        if (source == null) {
            return null;
        }

        // The scale factor maps the source height onto the display height. A 2000x3000 source on a
        // 1920-pixel-high display uses 1.5625, giving 1280x1920.
        float ratio = source.getHeight() * 1.0F / DisplayInfo.heightPixels;

        int width = (int) (source.getWidth() / ratio);
        int height = (int) (source.getHeight() / ratio);

        return Bitmap.createScaledBitmap(source, width, height, false);
    }

    /**
     * Copies the image at uri into the landscape or portrait import store and saves a PNG of it,
     * unless that file name is already recorded as imported. Returns true only when an import
     * happened. A null uri or a path that cannot be resolved returns false.
     */
    public static boolean importWallpaper(Context context, Uri uri, boolean isLandscape) {
        boolean imported = false;
        if (uri != null) {
            String filePath = ImageUtils.getPathFromUri(context, uri);
            if (filePath != null) {
                // Both names keep the leading slash. For example, /sdcard/DCIM/pic.jpg yields name
                // /pic and fileName /pic.jpg, and the PNG is saved as /pic.png.
                int lastSlash = filePath.lastIndexOf("/");
                String name = filePath.substring(lastSlash, filePath.lastIndexOf("."));
                String fileName = filePath.substring(lastSlash);

                boolean valid;
                if (isLandscape) {
                    valid = ImageUtils.isImportedLandscape(fileName);
                } else {
                    valid = ImageUtils.isImportedPortrait(fileName);
                }

                if (!valid) {
                    Bitmap b = ImageUtils.loadBitmap(filePath);
                    ImageUtils.copyImage(context, uri, fileName, isLandscape);
                    ImageUtils.saveBitmap(b, name + ".png", isLandscape);
                    imported = true;
                }
            }
        }
        return imported;
    }
}
