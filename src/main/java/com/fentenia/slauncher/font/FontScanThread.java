/*
 * A named thread whose run passes the handler to FontHelper.scan, so the storage walk and its
 * progress messages happen off the caller's thread.
 */
package com.fentenia.slauncher.font;

import android.os.Handler;

/**
 * Runs the font scan off the UI thread.
 */
final class FontScanThread extends Thread {
    private final FontHelper helper;
    private final Handler handler;

    FontScanThread(FontHelper helper, Handler handler) {
        super("fontScan");
        this.helper = helper;
        this.handler = handler;
    }

    @Override
    public void run() {
        helper.scan(handler);
    }
}
