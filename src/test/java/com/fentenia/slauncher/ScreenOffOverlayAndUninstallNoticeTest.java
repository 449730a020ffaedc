/*
 * Tests two launcher features under Robolectric. The first is the double-tap screen-off gesture,
 * which here adds a FullscreenOverlay window and makes the launcher fullscreen. The second is
 * UninstallCheckRunnable, which opens UninstallKKActivity only for this launcher's own package.
 * overlay searches the views held by the shadow window manager, so null means the overlay window
 * is gone. Main-looper time is advanced by hand to reach the 15-second limit.
 */
package com.fentenia.slauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.fentenia.slauncher.desktop.FullscreenOverlay;
import com.fentenia.slauncher.desktop.UninstallKKActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffOverlayAndUninstallNoticeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutDeviceAdminTheScreenOffGestureBlacksTheScreenUntilADoubleTapOr15Seconds() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("pref_guesture_desktop_double_tap_to_turn_off_screen", true).commit();
        // Workspace.gestureSettingChanged is a static flag, set together with the committed
        // preference before the launcher starts.
        Workspace.gestureSettingChanged = true;
        Launcher launcher = TestHost.startLauncher();

        DesktopGesturesTest.doubleTap(Launcher.workspace);
        FullscreenOverlay overlay = overlay(launcher);
        // The launcher window gets FLAG_FULLSCREEN, and the overlay asks to hide both the
        // navigation and status bars.
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN, overlay.getSystemUiVisibility());
        long down = SystemClock.uptimeMillis();
        // Four events 60 ms apart alternate DOWN and UP at (100, 100): down at 0, up at 60, down
        // at 120, up at 180, all sharing one downTime. That double tap must remove the overlay and
        // clear FLAG_FULLSCREEN.
        for (int i = 0; i < 4; i++) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 60, i % 2 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP, 100, 100, 0));
        }
        assertNull(overlay(launcher));
        assertEquals(0, launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DesktopGesturesTest.doubleTap(Launcher.workspace);
        assertNotNull(overlay(launcher));
        // With no taps, advancing the looper 15 s must remove the overlay by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(overlay(launcher));
    }

    @Test
    public void uninstallingThisLauncherShowsTheNoticeWhoseLinkOpensTheOtherLaunchersStorePage() {
        Launcher launcher = TestHost.startLauncher();
        // An uninstall of another package starts nothing; only this launcher's own package opens
        // the notice.
        new UninstallCheckRunnable(launcher, "com.example.mail").run();
        assertNull(shadowOf(launcher).getNextStartedActivity());
        new UninstallCheckRunnable(launcher, "com.fentenia.slauncher").run();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(UninstallKKActivity.class.getName(), started.getComponent().getClassName());

        UninstallKKActivity notice = Robolectric.buildActivity(UninstallKKActivity.class, started).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.uninstall_appslocker_notice), shadowOf(dialog).getTitle().toString());
        // The open button must start an intent whose data is a market details URI for another
        // package, and ok must finish the notice.
        dialog.findViewById(R.id.open).performClick();
        assertEquals("market://details?id=com.afast.launcher", shadowOf(notice).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.ok).performClick();
        assertTrue(notice.isFinishing());
    }

    private static FullscreenOverlay overlay(Launcher launcher) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(launcher.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view instanceof FullscreenOverlay) {
                return (FullscreenOverlay) view;
            }
        }
        return null;
    }
}
