/*
 * Checks how icon packs reach the launcher: picked in the settings chooser, sent by broadcast,
 * asked for by a theme app or browsed icon by icon, and how stored custom icons and titles beat
 * them. Every test installs fake packs through TestHost and reads icon colours from the bitmaps
 * the launcher draws, so it runs with native graphics that keep real pixels. Theme state lives in
 * the LauncherAppState singleton and in SettingsStore, which is why setup clears the theme first
 * and one test resets the singleton by reflection to act as a fresh process.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fentenia.slauncher.desktop.ChangeIconSelectActivity;
import com.fentenia.slauncher.desktop.ChangeIconStore;
import com.fentenia.slauncher.setting.prefs.SettingsStore;
import com.fentenia.slauncher.theme.IconThemeApplyActivity;
import com.fentenia.slauncher.theme.ThemeChooser;
import com.fentenia.slauncher.theme.ThemeItem;
import com.fentenia.slauncher.theme.ThemeSelectionCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import android.content.IntentFilter;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconThemeTest {
    /**
     * PACK is the pack the colour checks expect; PACK_MAIL and PACK_PHONE are the colours its
     * icons for Mail and Phone are asserted to carry.
     */
    static final String PACK = "com.example.iconpack";
    static final int PACK_MAIL = 0xFFD81B60;
    static final int PACK_PHONE = 0xFF1E88E5;
    final Context context = RuntimeEnvironment.getApplication();
    final ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
    final ComponentName phone = new ComponentName("com.example.phone", "com.example.phone.Dialer");

    @Before
    public void noThemeYet() {
        // The theme on the shared LauncherAppState singleton would otherwise carry over from an
        // earlier test, so it is cleared first.
        LauncherAppState.getInstance().setIconTheme(null);
        TestHost.installApp(context, mail.getPackageName(), mail.getClassName(), "Mail");
        TestHost.installApp(context, phone.getPackageName(), phone.getClassName(), "Phone");
        // One page holds Mail at cell (0, 0), where desktopIcon looks, and Phone goes to the
        // hotseat, read through hotseat_left.
        TestHost.addScreen(context, 1, 0);
        TestHost.addShortcut(context, "Mail", mail, -100, 1, 0, 0);
        TestHost.addShortcut(context, "Phone", phone, -101, -1, 0, 0);
    }

    @Test
    public void theSettingsChooserListsThePacksAndAppliesThePickedOne() throws Exception {
        installFourPacks();
        Launcher launcher = TestHost.startLauncher();
        // The drawer is opened before the theme changes, so the check afterwards covers icons
        // already on screen and not only ones drawn later.
        launcher.findViewById(R.id.all_apps_button).performClick();
        DrawerTest.settle(launcher);
        LauncherSetting setting = Robolectric.buildActivity(LauncherSetting.class).setup().get();

        setting.showThemeChooser();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The two built-in choices come first, then the installed packs in the order
        // installFourPacks adds them.
        assertEquals("[S Launcher icons, System icons, Go Theme, ADW Theme, Test Icons, Apex Theme]", labels(chooser).toString());
        ListView list = chooser.getListView();
        // Row 4 is the Test Icons pack.
        list.performItemClick(null, 4, 4);
        TestHost.idle();
        // Applying runs on ThemeApplyThread instances, so each live one is joined, for up to ten
        // seconds, before the icons are read.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ThemeApplyThread) {
                thread.join(10000);
            }
        }
        TestHost.idle();

        assertFalse(chooser.isShowing());
        assertEquals(PACK, SettingsStore.getThemePackage(context));
        assertEquals(PACK_MAIL, iconColor(desktopIcon()));
        // The hotseat's Phone icon is checked as well, so both the page and the hotseat must take
        // the new icons.
        assertEquals(PACK_PHONE, iconColor((TextView) launcher.findViewById(R.id.hotseat_left)));
        DrawerTest.settle(launcher);
        // The message names the place that failed if only the open drawer keeps its old icon.
        assertEquals("the open drawer", PACK_MAIL, iconColor(drawerIcon(launcher)));
    }

    @Test
    public void placesPastTheFifthNeedTheKey() {
        installFourPacks();
        // A plain Activity hosts the picker, so no launcher state is involved and the callback is
        // the only way a pick is seen.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArrayList picked = new ArrayList();
        ThemeSelectionCallback callback = new ThemeSelectionCallback() {
            public void onThemeSelected(Object obj) {
                picked.add(((ThemeItem) obj).getPackageName());
            }
        };
        new ThemeChooser().showThemePicker(activity, callback);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();

        // Row 5, the sixth, is the first past the fifth; without the key it opens a second dialog
        // and leaves the chooser and the callback alone.
        chooser.getListView().performItemClick(null, 5, 5);
        AlertDialog premium = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(chooser, premium);
        assertTrue(chooser.isShowing());
        assertTrue(picked.isEmpty());
        // The second dialog's positive button opens the key's store page.
        premium.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals("market://details?id=com.fentenia.slauncher.prokey", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once the key package is installed, the same row passes its ThemeItem to the callback at
        // once and closes the chooser.
        TestHost.installApp(context, "com.fentenia.slauncher.prokey", "com.fentenia.slauncher.prokey.Main", "Key");
        chooser.getListView().performItemClick(null, 5, 5);
        assertEquals("[com.example.apex]", picked.toString());
        assertFalse(chooser.isShowing());
    }

    @Test
    public void theStoreBroadcastAppliesAPackAndNativeTakesItBack() {
        // The pack answers the apply broadcast; a third app is installed to see what happens when
        // the pack cannot supply its icon.
        TestHost.installThemePack(context, PACK, "Test Icons", new Intent("com.fentenia.slauncher.themes"));
        ComponentName gone = new ComponentName("com.example.gone", "com.example.gone.Main");
        TestHost.installApp(context, gone.getPackageName(), gone.getClassName(), "Gone");
        // Phone gets an ACTION_DIAL filter before start; the map check below expects phone_icon to
        // point at its component.
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(phone, new IntentFilter(Intent.ACTION_DIAL));
        // An icon scale of 0.5 is stored before start, so themed icons are drawn at half size.
        SettingsStore.setIconScale(context, 0.5f);
        Launcher launcher = TestHost.startLauncher();
        // Mail's own colour is kept for the comparison after going back to native.
        int ownMailColor = iconColor(desktopIcon());

        // The theme arrives as a broadcast with the pack's package and name; TestHost.idle() runs
        // twice before the icons are read.
        context.sendBroadcast(new Intent("com.kk.launcher.ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", PACK).putExtra("EXTRA_THEME_NAME", "Test Icons"));
        TestHost.idle();
        TestHost.idle();
        assertEquals(PACK_MAIL, iconColor(desktopIcon()));
        assertEquals(PACK_MAIL, appIcon(mail).getPixel(1, 1));
        // the pack maps this app to a drawable that it lacks: the app keeps its own icon
        assertNotEquals(PACK_MAIL, appIcon(gone).getPixel(1, 1));
        assertEquals("ComponentInfo{com.example.phone/com.example.phone.Dialer}", LauncherAppState.getInstance().themeIconKeys.getIconMap().get("phone_icon"));
        // the phone app's icon is drawn again at the icon scale: half size, in the middle
        Bitmap dialer = ((BitmapIconDrawable) ((TextView) launcher.findViewById(R.id.hotseat_left)).getCompoundDrawables()[1]).getBitmap();
        // At half size in the middle, a bitmap W wide keeps an empty margin of W/4 on each side,
        // so pixel (1, 1) is transparent (0) while the centre has the pack's colour.
        assertEquals(0, dialer.getPixel(1, 1));
        assertEquals(PACK_PHONE, dialer.getPixel(dialer.getWidth() / 2, dialer.getHeight() / 2));

        // The package name native switches back to the apps' own icons, clears the icon map entry
        // for Mail and is stored as the theme package.
        context.sendBroadcast(new Intent("com.kk.launcher.ACTION_APPLY_THEME").putExtra("EXTRA_THEME_PKG", "native"));
        TestHost.idle();
        TestHost.idle();
        assertEquals("native", SettingsStore.getThemePackage(context));
        assertEquals(ownMailColor, iconColor(desktopIcon()));
        assertNull(LauncherAppState.getInstance().themeIconKeys.lookup(mail.toString()));
    }

    @Test
    public void aThemeAppAsksAndApplyStoresTheThemeAndEndsTheLaunchersProcess() throws Exception {
        TestHost.installThemePack(context, PACK, "Test Icons", new Intent("org.adw.launcher.THEMES"));
        TestHost.startLauncher();
        // The theme app names its pack in the EXTRA_PKG extra, and the activity asks for
        // confirmation using the pack's label.
        Intent ask = new Intent(context, IconThemeApplyActivity.class).putExtra("com.fentenia.slauncher.theme.EXTRA_PKG", PACK);
        ActivityController<IconThemeApplyActivity> controller = Robolectric.buildActivity(IconThemeApplyActivity.class, ask).setup();
        IconThemeApplyActivity activity = controller.get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Use the icons of Test Icons on the home screen?", shadowOf(dialog).getMessage().toString());

        // Confirming stores both package and name and finishes the activity; the process is killed
        // once the activity is torn down.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestHost.idle();
        assertEquals(PACK, SettingsStore.getThemePackage(context));
        assertEquals("Test Icons", SettingsStore.getString(context, "pref_theme_name"));
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The activity runs in the app's own process, so killing that process ends the launcher as
        // well.
        assertEquals(context.getApplicationInfo().processName, activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).processName);

        // the process's next start makes the launcher's state anew
        Field instance = LauncherAppState.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Nulling the private static field drops the loaded state, so the icons below can only
        // come from what was stored.
        instance.set(null, null);
        Launcher launcher = TestHost.startLauncher();
        launcher.findViewById(R.id.all_apps_button).performClick();
        DrawerTest.settle(launcher);
        assertEquals(PACK_MAIL, iconColor(desktopIcon()));
        assertEquals(PACK_MAIL, iconColor(drawerIcon(launcher)));
    }

    @Test
    public void theIconPickerListsThePackAndReturnsTheTappedIcon() {
        // AsyncTasks run straight on the calling thread, so the icon list is filled by the time
        // setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TestHost.installThemePack(context, PACK, "Test Icons", new Intent("org.adw.launcher.THEMES"));
        Intent pick = new Intent(context, ChangeIconSelectActivity.class).putExtra("package_name", PACK).putExtra("app_name", "Test Icons");
        // The picker opens on the pack's package name and shows its label.
        ChangeIconSelectActivity activity = Robolectric.buildActivity(ChangeIconSelectActivity.class, pick).setup().get();
        TestHost.idle();

        ListView list = (ListView) activity.findViewById(R.id.icon_select_list);
        // headers and a row of the two icons that the pack has; its missing one is left out
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Apps", ((TextView) list.getChildAt(0)).getText().toString());
        // The icon sits four view levels into the second list row; the path follows the row layout
        // and breaks if that layout changes.
        ImageView first = (ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) list.getChildAt(1)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        first.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The tapped icon comes back as PNG bytes in package_icon, decoded here to check its
        // pixel.
        byte[] png = shadowOf(activity).getResultIntent().getByteArrayExtra("package_icon");
        assertEquals(PACK_MAIL, BitmapFactory.decodeByteArray(png, 0, png.length).getPixel(1, 1));

        // An unknown package makes the picker finish at once with RESULT_CANCELED.
        Intent unknown = new Intent(context, ChangeIconSelectActivity.class).putExtra("package_name", "com.example.none");
        ChangeIconSelectActivity failed = Robolectric.buildActivity(ChangeIconSelectActivity.class, unknown).setup().get();
        assertTrue(failed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
    }

    @Test
    public void storedCustomIconsAndTitlesWinOverThePack() {
        TestHost.installThemePack(context, PACK, "Test Icons", new Intent("org.adw.launcher.THEMES"));
        // The custom icon is a 48 by 48 bitmap filled with Color.GREEN.
        Bitmap green = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        ChangeIconStore.saveIcon(green, mail.getPackageName(), mail.getClassName());
        ChangeIconStore.getInstance(context).saveIconRef(mail.getPackageName(), mail.getClassName(), "My Mail");
        // The pack is both stored and set on the singleton before start, so the launcher begins
        // already themed and the custom icon and title must win over it.
        SettingsStore.setIconThemePackage(context, PACK);
        LauncherAppState.getInstance().setIconTheme(PACK);

        TestHost.startLauncher();
        assertEquals(Color.GREEN, iconColor(desktopIcon()));
        // The drawer model's entry takes the stored title and icon too.
        AppInfo app = app(mail);
        assertEquals("My Mail", app.title.toString());
        assertEquals(Color.GREEN, app.iconBitmap.getPixel(1, 1));
        // The stored icon is removed at the end, so later tests reading Mail's icon see no
        // override.
        ChangeIconStore.getInstance(context).removeIcon(mail.getPackageName(), mail.getClassName());
    }

    private void installFourPacks() {
        // Each pack answers a different intent, by action or by category, so the chooser must
        // collect all four kinds to list them.
        Intent iconPack = new Intent(Intent.ACTION_MAIN).addCategory("com.fede.launcher.THEME_ICONPACK");
        Intent apex = new Intent(Intent.ACTION_MAIN).addCategory("com.anddoes.launcher.THEME");
        TestHost.installThemePack(context, "com.example.gotheme", "Go Theme", new Intent("com.gau.go.launcherex.theme"));
        TestHost.installThemePack(context, "com.example.adw", "ADW Theme", new Intent("org.adw.launcher.THEMES"));
        TestHost.installThemePack(context, PACK, "Test Icons", iconPack);
        TestHost.installThemePack(context, "com.example.apex", "Apex Theme", apex);
    }

    /**
     * Reads each row's ThemeItem label straight from the adapter, so the order checked is the
     * chooser's own.
     */
    private static ArrayList<String> labels(AlertDialog chooser) {
        ArrayList<String> labels = new ArrayList<String>();
        for (int i = 0; i < chooser.getListView().getAdapter().getCount(); i++) {
            labels.add(((ThemeItem) chooser.getListView().getAdapter().getItem(i)).getLabel());
        }
        return labels;
    }

    private static TextView desktopIcon() {
        // Cell (0, 0) of page 0 is where setup placed Mail.
        return (TextView) ((CellLayout) Launcher.workspace.getChildAt(0)).getChildAt(0, 0);
    }

    private TextView drawerIcon(Launcher launcher) {
        // Searches the first drawer page for the child tagged with Mail's AppInfo, giving null if
        // it is not there.
        AppsPage page = (AppsPage) launcher.appsCustomizeTabHost.pagedView.getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            if (mail.equals(((AppInfo) page.getChildAt(i).getTag()).componentName)) {
                return (TextView) page.getChildAt(i);
            }
        }
        return null;
    }

    private static int iconColor(TextView icon) {
        // The icon is the top compound drawable (index 1), and its centre pixel is read because a
        // scaled icon can leave the edges empty.
        Bitmap bitmap = ((BitmapIconDrawable) icon.getCompoundDrawables()[1]).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static AppInfo app(ComponentName component) {
        // Scans the model's full app list by component, giving null when no app matches.
        for (Object app : LauncherAppState.getInstance().getModel().allApps.apps) {
            if (((AppInfo) app).componentName.equals(component)) {
                return (AppInfo) app;
            }
        }
        return null;
    }

    private static Bitmap appIcon(ComponentName component) {
        return app(component).iconBitmap;
    }
}
