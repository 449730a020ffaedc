package com.fentenia.slauncher;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device admin that lets the launcher turn the screen off, by Home on the home screen or by a
 * double tap on the desktop (res/xml/device_admin_home_button.xml asks for force-lock only).
 */
public class DeviceAdminHomeButtonReceiver extends DeviceAdminReceiver {
}
