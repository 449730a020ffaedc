/*
 * Checks that AppListManager keeps its apps list in step with the launcher activities installed
 * for each package, and that it logs what it adds and drops in addedApps and removedApps. Each
 * test installs activities through TestHost, then loads, updates or removes a package and counts
 * the lists.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppListManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so each test starts with empty lists.
     */
    private final AppListManager list = new AppListManager(new IconCache(context), null);

    @Test
    public void addsEachActivityOnceAndLogsIt() {
        TestHost.installApp(context, "com.example.a", "com.example.a.Main", "A");
        list.loadPackageApps(context, "com.example.a");
        // Loading the same package a second time must add no second entry and log no second
        // addition.
        list.loadPackageApps(context, "com.example.a");
        assertEquals(1, list.apps.size());
        assertEquals(1, list.addedApps.size());
        assertEquals("A", ((AdItem) list.apps.get(0)).title);
    }

    @Test
    public void updateDropsGoneActivitiesAndAddsNewOnes() {
        TestHost.installApp(context, "com.example.a", "com.example.a.Main", "A");
        list.loadPackageApps(context, "com.example.a");
        // Clearing the log leaves only what updatePackageApps adds to be counted below.
        list.addedApps.clear();
        // Removing Main from the package manager leaves its list entry stale, and the update must
        // move that entry into removedApps.
        shadowOf(context.getPackageManager()).removeActivity(new ComponentName("com.example.a", "com.example.a.Main"));
        TestHost.installApp(context, "com.example.a", "com.example.a.Second", "A2");

        list.updatePackageApps(context, "com.example.a");

        assertEquals(1, list.apps.size());
        assertEquals("com.example.a.Second", ((AdItem) list.apps.get(0)).componentName.getClassName());
        assertEquals(1, list.removedApps.size());
        assertEquals(1, list.addedApps.size());
    }

    @Test
    public void removeTakesEveryActivityOfThePackage() {
        TestHost.installApp(context, "com.example.a", "com.example.a.Main", "A");
        TestHost.installApp(context, "com.example.b", "com.example.b.Main", "B");
        list.loadPackageApps(context, "com.example.a");
        list.loadPackageApps(context, "com.example.b");

        // Only com.example.a's entry may go, so the entry for b must survive.
        list.removePackageApps("com.example.a");

        assertEquals(1, list.apps.size());
        assertEquals("com.example.b", ((AdItem) list.apps.get(0)).componentName.getPackageName());
        assertEquals(1, list.removedApps.size());
    }
}
