/*
 * Maps urls to files in the app's cache directory, the external one when storage is mounted, and
 * can delete the files there.
 */
package com.velvitia.face.parody.b;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
	
	private File directory;
	
	public FileCache(Context context) {
		// Find the dir to save cached images
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			directory = context.getExternalCacheDir();
		} else {
			directory = context.getCacheDir();
		}
		if (!directory.exists()) {
			directory.mkdirs();
		}
	}
	
	public File fileFor(String url) {
		// The file name is the url's hash code, so a given url always maps to the same file.
		String filename = String.valueOf(url.hashCode());
		return new File(directory, filename);
	}
	
	public void clear() {
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			f.delete();
		}
	}
	
}
