/*
 * Writes timestamped lines to debug.txt in the debug folder under the app storage root. All state
 * is static: the writer, date format, open flag and instance are set together on opening and
 * cleared together by archive. start recreates the file with a device-information header, init
 * reopens it for appending, and log opens it on first use. archive closes the writer and renames
 * the file to debug_ plus the current milliseconds.
 */
package com.fentenia.slauncher.c;

import android.content.Context;

import com.fentenia.slauncher.util.AppStorage;
import com.fentenia.slauncher.util.DeviceInfo;
import com.fentenia.slauncher.util.Slog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public final class DebugLog {
    private static DebugLog instance;
    private static Context context;
    private static Writer writer;
    private static SimpleDateFormat dateFormat;
    private static final String logDir = AppStorage.getRootDir() + "/debug/";
    private static Timer timer = null;
    private static TimerTask timerTask = null;
    private static boolean opened = false;

    private DebugLog() {

    }

    public static void start(Context context) {
        Slog.fileLogging = true;
        DebugLog.context = context;
        try {
            ensureOpen();
        } catch (final IOException e) {
            // A failure is only printed, so start never throws.
            e.printStackTrace();
        }
    }

    private static DebugLog ensureOpen() throws IOException {
        if (instance == null) {
            final String path = logDir + "debug.txt";
            final File file = new File(path);
            // An old file is deleted so each opening starts empty; the folders are made only when
            // the file is absent.
            if (file.exists()) {
                file.delete();
            } else if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            file.createNewFile();
            // Each group of writes ends in flush, so the 2048-character buffer does not hold lines
            // back from the file.
            writer = new BufferedWriter(new FileWriter(file), 2048);
            // 记录设备信息
            writer.write(DeviceInfo.buildSystemInfo(context));
            writer.write("\n");
            writer.flush();
            dateFormat = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
            opened = true;
            // Set only once the file is open, so a failed open is tried again by the next call.
            instance = new DebugLog();
        }
        return instance;
    }

    /**
     * Appends to the existing debug.txt without deleting it, making folders or writing the header;
     * an already open log is returned unchanged, and a missing folder makes FileWriter throw to
     * the caller.
     */
    public static DebugLog init(Context context) throws IOException {
        Slog.fileLogging = true;
        DebugLog.context = context;
        if (instance == null) {
            final File file = new File(logDir + "debug.txt");
            writer = new BufferedWriter(new FileWriter(file, true), 2048);
            dateFormat = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
            opened = true;
            instance = new DebugLog();
        }
        return instance;
    }

    public static String archive() {
        String archived = null;
        if (opened && instance != null) {
            try {
                writer.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            opened = false;
            dateFormat = null;
            // With instance cleared, the next log call goes through ensureOpen again, which
            // deletes and recreates debug.txt.
            instance = null;
        }
        final String path = logDir + "debug.txt";
        final File file = new File(path);
        // The rename happens even when the log was not open; with no debug.txt, null is returned.
        if (file.exists()) {
            final String newpath = logDir + "debug_" + System.currentTimeMillis() + ".txt";
            archived = newpath;
            final File newfile = new File(newpath);
            file.renameTo(newfile);
        }
        return archived;
    }

    public static boolean isOpen() {
        return opened;
    }

    public static void log(final String s) throws IOException {
        ensureOpen();
        writer.write(dateFormat.format(new Date()));
        writer.write(s);
        writer.write("\n");
        writer.flush();
    }
}
