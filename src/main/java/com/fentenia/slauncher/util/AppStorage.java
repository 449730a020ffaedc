/*
 * Locates the launcher's S6Launcher folder at the root of external storage, and checks or deletes
 * single paths, where a null path counts as absent.
 */
package com.fentenia.slauncher.util;

import android.os.Environment;

import java.io.File;

/**
 * The launcher's folder on external storage and small file checks under it.
 */
public final class AppStorage {
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/S6Launcher";
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        // Gives false both for null and when the delete fails, for example for a missing file or a
        // folder that isn't empty.
        return path != null && new File(path).delete();
    }
}
