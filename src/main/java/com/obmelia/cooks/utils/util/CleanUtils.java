/*
 * Empties the app's internal cache directory by deleting its contents depth first, and reports
 * whether every delete succeeded.
 */
package com.obmelia.cooks.utils.util;

import com.obmelia.cooks.app.MyApplication;

import java.io.File;

/**
 * des：清除缓存
 */
public class CleanUtils {

    private CleanUtils() {
    }

    /**
     * Deletes everything inside the app's cache dir (the dir itself stays); true if all went.
     */
    public static boolean cleanInternalCache() {
        return deleteFilesInDir(MyApplication.getmApplication().getContext().getCacheDir());
    }

    private static boolean deleteFilesInDir(File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles gives null for a plain file or on an I/O error, and only the directory
            // case reports success.
            return dir.isDirectory();
        }
        boolean ok = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // Contents go first because File.delete fails on a non-empty directory; &= keeps
                // going after a failure, so as much as possible is removed.
                ok &= deleteFilesInDir(file);
            }
            ok &= file.delete();
        }
        return ok;
    }
}
