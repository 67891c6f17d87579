/*
 * Singleton that empties the app's internal and external cache directories. It deletes their
 * contents recursively but keeps the two directories themselves. It gets its context from the
 * application instance and does nothing while that instance is not yet set.
 */
package com.app.main.storage;

import android.content.Context;

import com.hy.check.app.AppApplication;

import java.io.File;

/**
 * The app's file caches (internal and external cache folders).
 */
public final class CacheHelper {

    private static final CacheHelper INSTANCE = new CacheHelper();

    private CacheHelper() {
    }

    public static CacheHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Deletes everything in the cache folders.
     */
    public void clear() {
        Context context = AppApplication.getInstance();
        if (context == null) {
            return;
        }
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory, so there is nothing to
        // walk.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // File.delete removes only an empty directory, so its contents are deleted first.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
