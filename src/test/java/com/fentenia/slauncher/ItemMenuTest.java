/*
 * Drives the launcher through Robolectric to check the long-press menu of one desktop shortcut,
 * the icon and title editor, the item details dialog and the overview panel. Every test calls
 * start() first, so each begins with the Mail app installed, one screen and a single Mail shortcut
 * in cell (0,0), then long-presses that view and picks a menu action by its label. Results are
 * checked three ways: on the intents the activity started, on the views of the first page, and on
 * the favorites rows in LauncherProvider.
 */
package com.fentenia.slauncher;

import static com.fentenia.slauncher.DragAndDropTest.idle;
import static com.fentenia.slauncher.DragAndDropTest.intOf;
import static com.fentenia.slauncher.DragAndDropTest.longPress;
import static com.fentenia.slauncher.DragAndDropTest.page;
import static com.fentenia.slauncher.DragAndDropTest.pickAction;
import static com.fentenia.slauncher.DragAndDropTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The item menu of a long-pressed desktop item, the icon and title editor, and the overview.
 */
@RunWith(RobolectricTestRunner.class)
public class ItemMenuTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");

    /**
     * Installs Mail, adds screen 1 and puts the Mail shortcut in cell (0,0) of that screen with
     * container -100, then starts the launcher; the setup must come first so the launcher loads
     * this layout.
     */
    private Launcher start() {
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.addScreen(context, 1, 0);
        TestHost.addShortcut(context, "Mail", mail, -100, 1, 0, 0);
        return TestHost.startLauncher();
    }

    @Test
    public void theMenuSharesUninstallsAndRemoves() {
        Launcher launcher = start();
        // The same view is pressed for all three actions, which only works because Share and
        // Uninstall leave the item in place; Remove has to come last.
        View mailView = page().getChildAt(0, 0);

        longPress(launcher, mailView);
        pickAction("Share");
        // Share starts a wrapper intent, so the ACTION_SEND intent is read from its EXTRA_INTENT
        // extra.
        Intent send = shadowOf(launcher).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must start with the item's label and end with the app's package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mail: ") && send.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.example.mail"));

        longPress(launcher, mailView);
        pickAction("Uninstall");
        Intent delete = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals(Uri.parse("package:com.example.mail"), delete.getData());

        longPress(launcher, mailView);
        pickAction("Remove");
        // Removing the item both empties the cell and deletes the only row in the favorites table,
        // so the count drops to 0.
        assertEquals(null, page().getChildAt(0, 0));
        assertEquals(0, context.getContentResolver().query(LauncherProvider.getContentUri("favorites", false), null, null, null, null).getCount());
    }

    /**
     * NATIVE graphics mode is needed so the screenshot holds real pixels for the luminance checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editSavesTheNewTitleInTheRowAndShowsIt() throws Exception {
        Launcher launcher = start();
        longPress(launcher, page().getChildAt(0, 0));
        pickAction("Edit");

        AlertDialog editor = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) editor.findViewById(R.id.name_input);
        // the name and the labels are dark on the light dialog
        Bitmap shot = SettingsOnTheLauncherTest.screenshot(editor.getWindow().getDecorView(), "icon_editor");
        // The pixel 4 px left of the name field, halfway down its height, lies on the dialog
        // background, which must be light (luminance above 0.5) while the text colours stay below
        // 0.5.
        int[] at = new int[2];
        name.getLocationInWindow(at);
        assertTrue(Color.luminance(shot.getPixel(at[0] - 4, at[1] + name.getHeight() / 2)) > 0.5f);
        assertTrue(Color.luminance(name.getCurrentTextColor()) < 0.5f);
        assertTrue(Color.luminance(((TextView) editor.findViewById(R.id.apply_to_all)).getCurrentTextColor()) < 0.5f);
        name.setText("Post");
        editor.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The save is checked only after idling 100 ms, so the new title can reach both the view
        // and the row.
        idle(100);

        assertEquals("Post", ((TextView) page().getChildAt(0, 0)).getText().toString());
        // The test expects the one shortcut made in start() to be stored as row _id 1.
        Cursor c = row(context, "_id=?", "1");
        assertEquals("Post", c.getString(c.getColumnIndexOrThrow("title")));
    }

    @Test
    public void aLocalImageFromTheCropPickerBecomesTheSavedIcon() throws Exception {
        Launcher launcher = start();
        longPress(launcher, page().getChildAt(0, 0));
        pickAction("Edit");
        // Tapping the icon preview opens a list of icon sources, and entry 1 is the one that
        // starts the image picker.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.icon_preview).performClick();
        ListView options = ShadowAlertDialog.getLatestAlertDialog().getListView();
        options.performItemClick(options.getChildAt(1), 1, 1);

        // The picker must be started for a result with request code 15, the code this test looks
        // for.
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(15, picker.requestCode);
        // The app's default icon is copied into the cache so the picker can return a real PNG as a
        // file Uri.
        File image = new File(context.getCacheDir(), "picked.png");
        Files.copy(Paths.get("src/main/res/drawable/icon_default.png"), image.toPath());
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The editor is confirmed only after the picked image has come back; saving then writes
        // iconType 1 and a non-null icon blob.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);

        Cursor c = row(context, "_id=?", "1");
        assertEquals(1, intOf(c, "iconType"));
        assertNotNull(c.getBlob(c.getColumnIndexOrThrow("icon")));
    }

    @Test
    public void theItemDialogNeedsThePremiumKey() {
        Launcher launcher = start();
        longPress(launcher, page().getChildAt(0, 0));
        pickAction("Details");
        // Without the key package, Details shows the install prompt instead of the item dialog.
        assertEquals(launcher.getString(R.string.install_prompt_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Installing a package under the key's name is enough for the next Details to open the
        // dialog titled with the item's label.
        PackageInfo key = new PackageInfo();
        key.packageName = "com.fentenia.slauncher.prokey";
        shadowOf(context.getPackageManager()).installPackage(key);
        longPress(launcher, page().getChildAt(0, 0));
        pickAction("Details");
        assertEquals("Mail", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void theOverviewsSystemButtonOpensTheSystemSettingsAndBackLeavesIt() {
        Launcher launcher = start();
        Launcher.workspace.showOverview(true);
        // Idling 500 ms lets the overview transition end before the panel's visibility is read.
        idle(500);
        View panel = launcher.findViewById(R.id.overview_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());

        launcher.findViewById(R.id.overview_system_button).performClick();
        idle(500);
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        // Back from the overview must restore state NORMAL, hide the panel and bring the workspace
        // scale back to 1.
        launcher.onBackPressed();
        idle(500);
        assertEquals(WorkspaceState.NORMAL, Launcher.workspace.state);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(1f, Launcher.workspace.getScaleX(), 0f);
    }
}
