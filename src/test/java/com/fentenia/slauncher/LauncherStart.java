/*
 * Installs five apps into Robolectric's package manager and starts the launcher through TestHost.
 * It then prints each workspace page's items with their cells, the text of each filled hotseat
 * slot and the size of the all-apps list, and finally draws the window's decor view into a PNG. It
 * asserts nothing, so it fails only if a step throws, and its output is meant to be read. The apps
 * are installed before startLauncher, so whatever the launcher lists at start-up can include them.
 */
package com.fentenia.slauncher;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the real launcher under Robolectric as a device would: a few apps installed, the launcher
 * started as the home activity. Prints what the home screen holds and writes a PNG of the window.
 * Run it with: mvn test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String[][] apps = {
                {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
                {"com.android.messaging", "com.android.messaging.ConversationList", "Messages"},
                {"com.android.chrome", "com.google.android.apps.chrome.Main", "Chrome"},
                {"com.android.camera2", "com.android.camera.CameraLauncher", "Camera"},
                {"com.android.settings", "com.android.settings.Settings", "Settings"},
        };
        for (String[] app : apps) {
            TestHost.installApp(context, app[0], app[1], app[2]);
        }
        Launcher launcher = TestHost.startLauncher();

        // Launcher.workspace is a static field, so it holds whichever launcher started last. Each
        // page must be a CellLayout and each item view must carry an ItemInfo tag, or the casts
        // throw.
        for (int page = 0; page < Launcher.workspace.getChildCount(); page++) {
            CellLayout layout = (CellLayout) Launcher.workspace.getChildAt(page);
            System.out.println("Page " + page + ": " + layout.getChildCount() + " items");
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                ItemInfo info = (ItemInfo) child.getTag();
                System.out.println("  " + info.title + " at cell (" + info.cellX + "," + info.cellY + ")");
            }
        }
        // Entries of HOTSEAT_SLOTS equal to 0 are skipped because 0 is not a view id. A slot with
        // no tag prints as empty; any other slot prints its shown text.
        for (int id : Launcher.HOTSEAT_SLOTS) {
            if (id != 0) {
                TextView slot = (TextView) launcher.findViewById(id);
                System.out.println("Hotseat " + launcher.getResources().getResourceEntryName(id) + ": "
                        + (slot.getTag() == null ? "empty" : slot.getText()));
            }
        }
        System.out.println("All apps: " + LauncherAppState.getInstance().getModel().allApps.apps.size());

        View root = launcher.getWindow().getDecorView();
        // Math.max(1, …) keeps createBitmap from getting a zero size when the window has no
        // layout, so an unlaid window gives a 1×1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The fill is drawn before the window, so any transparent parts of the window come out
        // dark blue-grey in the PNG.
        canvas.drawColor(Color.rgb(0x30, 0x40, 0x60));
        root.draw(canvas);
        File out = new File("target/screens/launcher.png");
        // mkdirs creates target/screens when it is missing. Its result is ignored, so if the
        // folder cannot be made, the FileOutputStream on the next line throws instead.
        out.getParentFile().mkdirs();
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("Wrote " + out.getPath());
    }
}
