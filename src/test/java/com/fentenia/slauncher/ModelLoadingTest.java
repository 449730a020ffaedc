/*
 * Checks LauncherProvider's favorites table and LauncherModel.loadWorkspace under Robolectric.
 * Rows are written through TestHost helpers or straight through the content resolver.
 * loadWorkspace then fills the static workspaceScreens and workspaceItems lists that the
 * assertions read. The tests cover addressing a single row by id, deriving pages from rows,
 * leaving out a row with an unparsable intent, an empty table and an icon stored inside a row.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ModelLoadingTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void providerAddressesRowsByIdAndNotifyFlag() {
        ComponentName app = new ComponentName("com.example.a", "com.example.a.Main");
        TestHost.addShortcut(context, "A", app, -100, 0, 1, 1);
        Uri favorites = LauncherProvider.getContentUri("favorites", false);
        Cursor c = context.getContentResolver().query(favorites, null, null, null, null);
        assertTrue(c.moveToFirst());
        // The _id from the first query builds a favorites/<id> URI. Update, query and delete on it
        // touch only that row, so the first delete returns 1 and the second finds nothing and
        // returns 0.
        long id = c.getLong(c.getColumnIndexOrThrow("_id"));
        c.close();
        Uri row = Uri.parse("content://" + LauncherProvider.AUTHORITY + "/favorites/" + id);
        ContentValues values = new ContentValues();
        values.put("cellX", 3);
        assertEquals(1, context.getContentResolver().update(row, values, null, null));
        c = context.getContentResolver().query(row, new String[] {"cellX"}, null, null, null);
        assertTrue(c.moveToFirst());
        assertEquals(3, c.getInt(0));
        c.close();
        assertEquals(1, context.getContentResolver().delete(row, null, null));
        assertEquals(0, context.getContentResolver().delete(row, null, null));
    }

    @Test
    public void loadsItemsAndAddsThePagesTheyName() {
        ComponentName app = new ComponentName("com.example.a", "com.example.a.Main");
        // Screen 5 is added as a page, while screen 9 appears only in a row. The result must be
        // [5, 9], so the row with container -101 and screen -1 adds no page.
        TestHost.addScreen(context, 5, 0);
        TestHost.addShortcut(context, "On five", app, -100, 5, 0, 0);
        TestHost.addShortcut(context, "On nine", app, -100, 9, 1, 2);
        TestHost.addShortcut(context, "Dock", app, -101, -1, 4, 0);
        // This row's intent string cannot be parsed, so four rows load as only three items.
        ContentValues broken = new ContentValues();
        broken.put("itemType", 1);
        broken.put("intent", "#Intent;this is not a uri");
        broken.put("container", -100);
        broken.put("screen", 5);
        context.getContentResolver().insert(LauncherProvider.getContentUri("favorites", false), broken);

        LauncherModel.loadWorkspace(context);

        assertEquals(Arrays.asList(5L, 9L), LauncherModel.workspaceScreens);
        assertEquals(3, LauncherModel.workspaceItems.size());
        // Index 1 is expected to be On nine, after On five, which checks that items keep their
        // insertion order.
        ShortcutInfo2 onNine = (ShortcutInfo2) LauncherModel.workspaceItems.get(1);
        assertEquals("On nine", onNine.title);
        assertEquals(9, onNine.screen);
        assertEquals(1, onNine.cellX);
        assertEquals(2, onNine.cellY);
        assertEquals(app, onNine.intent.getComponent());
    }

    @Test
    public void withoutRowsThereIsOnePage() {
        // With an empty table, loadWorkspace still gives one page, 0, and no items.
        LauncherModel.loadWorkspace(context);
        assertEquals(Arrays.asList(0L), LauncherModel.workspaceScreens);
        assertTrue(LauncherModel.workspaceItems.isEmpty());
    }

    @Test
    public void aRowWithItsOwnIconKeepsIt() {
        // The odd 7×7 size lets the width check tell the stored bitmap apart from any other icon.
        Bitmap own = Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888);
        ContentValues values = new ContentValues();
        values.put("itemType", 1);
        values.put("intent", "#Intent;action=android.intent.action.VIEW;end");
        values.put("container", -100);
        values.put("screen", 0);
        values.put("iconType", 1);
        // The row stores its own icon bytes with iconType 1, and the item returns that bitmap from
        // getIcon rather than another.
        values.put("icon", ItemInfo.bitmapToBytes(own));
        context.getContentResolver().insert(LauncherProvider.getContentUri("favorites", false), values);

        LauncherModel.loadWorkspace(context);

        ShortcutInfo2 item = (ShortcutInfo2) LauncherModel.workspaceItems.get(0);
        assertEquals(7, item.getIcon(LauncherAppState.getInstance().getIconCache()).getWidth());
        // The intent has an action but no component, and getPackageName returns null for it.
        assertNull(item.getPackageName());
    }
}
