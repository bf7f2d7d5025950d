/*
 * Maps image urls to files in the app's external cache directory when external storage is mounted,
 * otherwise in the internal one. ImageLoader reads and writes these files, and clear deletes them.
 */
package com.velvitia.base.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {

    private File cacheDir;

    public DiskCache(Context context){
        //Find the dir to save cached images
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
            cacheDir = context.getExternalCacheDir();
        else
            cacheDir = context.getCacheDir();
        if(!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getFile(String url){
        // The name is the url's String.hashCode in decimal, so it may start with a minus sign.
        url = String.valueOf(url.hashCode()); // create a filename from the url
        return new File(cacheDir, url);
    }

    public void clear(){
        File[] files = cacheDir.listFiles();
        if (files != null)
            for (File f : files) {
                f.delete();
            }
    }
}
