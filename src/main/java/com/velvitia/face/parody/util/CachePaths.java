/*
 * Builds a cache file path in the external cache directory when storage is mounted, else in the
 * internal one. Returns null if the directory cannot be made, in which case getCacheFile throws
 * NullPointerException.
 */
package com.velvitia.face.parody.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CachePaths {
    public static String getCachePath(Context context, String cacheName) {
        String path = null;

        File cacheDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = context.getExternalCacheDir();
        } else {
            cacheDir = context.getCacheDir();
        }

        if (cacheDir.exists() || cacheDir.mkdirs()) {
            // The name is the text before the first dot, when a dot exists, plus
            // cacheName.hashCode(): "a.b.jpg" gives "a" followed by that hash.
            String[] split = cacheName.split("\\.");

            String fileName = "";
            if (split.length > 1) {
                fileName += split[0];
            } else {
                fileName += cacheName;
            }

            fileName += String.valueOf(cacheName.hashCode());

            path = cacheDir.getPath() + File.separator + fileName;
        }

        return path;
    }

    public static File getCacheFile(Context context, String cacheName) {
        return new File(getCachePath(context, cacheName));
    }
}
