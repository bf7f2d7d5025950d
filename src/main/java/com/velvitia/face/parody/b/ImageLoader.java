package com.velvitia.face.parody.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.widget.ImageView;

import com.velvitia.face.parody.R;
import com.velvitia.face.parody.util.BitmapUtils;
import com.velvitia.face.parody.util.GraphicsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads bitmaps on a pool of five threads and caches them as files. Results are posted to views
 * through a handler bound to the thread that built the loader.
 */
public class ImageLoader {
	
	final int placeholderId = R.drawable.icon120_blank;
	public int targetSize = 70;
	Context context = null;
	FileCache fileCache;
	/**
	 * Maps each view to the URL it last requested. Weak keys let discarded views drop out, and a
	 * newer display call on a view replaces its URL so older loads are skipped.
	 */
	private Map pendingViews = Collections.synchronizedMap(new WeakHashMap());
	ExecutorService executor;
	Handler handler = new Handler(); // handler to display images in UI thread
	
	public ImageLoader(Context context) {
		this.context = context;
		fileCache = new FileCache(context);
		executor = Executors.newFixedThreadPool(5);
	}
	
	private Bitmap decodeFile(File f) {
		try {
			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the dimensions, no pixels.
			o.inJustDecodeBounds = true;
			FileInputStream stream1 = new FileInputStream(f);
			BitmapFactory.decodeStream(stream1, null, o);
			stream1.close();
			
			// Find the correct scale value. It should be the power of 2.
			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			// Halves while both halves stay at or above targetSize. For example, 400x300 with
			// target 70 goes to 200x150, then 100x75, then 50 is below 70, so scale is 4.
			int scale = 1;
			while (true) {
				if (width_tmp / 2 < targetSize || height_tmp / 2 < targetSize) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}
			
			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			FileInputStream stream2 = new FileInputStream(f);
			Bitmap bitmap = BitmapFactory.decodeStream(stream2, null, o2);
			stream2.close();
			return bitmap;
		} catch (FileNotFoundException e) {
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// A missing cache file is the normal miss and yields null without a trace.
		return null;
	}
	
	Bitmap loadBitmap(String url) {
		File f = fileCache.fileFor(url);
		
		// The file cache is tried first; a hit skips downloading and local decoding.
		Bitmap bmp = decodeFile(f);
		if (bmp != null)
			return bmp;
		
		if (url.contains("http://") || url.contains("https://")) {
			// Each download goes to a file of its own, which replaces the cache file only when
			// complete: a failed or concurrent download leaves no partial cache file.
			File part = new File(f.getPath() + "." + Thread.currentThread().getId());
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				conn.setInstanceFollowRedirects(true);
				InputStream is = conn.getInputStream();
				// The download goes to the cache file and is then decoded from it, so it is scaled
				// like any cache hit.
				OutputStream os = new FileOutputStream(part);
				try {
					GraphicsUtils.copyStream(is, os);
				} finally {
					os.close();
				}
				part.renameTo(f);
				bmp = decodeFile(f);
			} catch (Throwable e) {
				e.printStackTrace();
				part.delete();
				bmp = null;
			} finally {
				if (conn != null)
					conn.disconnect();
			}
			
		} else {
			try {
				bmp = BitmapUtils.decodeScaledBitmap(context, url, targetSize);
				if (bmp == null) {
					return null;
				}
				
				// Stored as JPEG at quality 70 so later calls hit the file cache.
				OutputStream os = new FileOutputStream(f);
				bmp.compress(Bitmap.CompressFormat.JPEG, 70, os);
				os.flush();
				os.close();
				
			} catch (Exception e) {
				e.printStackTrace();
				bmp = null;
			}
		}
		return bmp;
	}
	
	private void queueLoad(String url, ImageView imageView) {
		LoadRequest p = new LoadRequest(this, url, imageView);
		executor.submit(new LoadTask(this, p));
	}
	
	public void clearAll() {
		synchronized (pendingViews) {
			for (Iterator<Map.Entry<ImageView, String>> it = pendingViews.entrySet().iterator(); it
					.hasNext();) {
				Map.Entry entry = it.next();
				ImageView imageView = (ImageView) entry.getKey();
				Drawable drawable = imageView.getDrawable();
				if (drawable instanceof BitmapDrawable) {
					Bitmap b = ((BitmapDrawable) drawable).getBitmap();
					// The view is emptied before recycling so it never draws a recycled bitmap.
					imageView.setImageBitmap(null);
					if (b != null && !b.isRecycled()) {
						b.recycle(); // delete the bitmap to free memory
					}
				}
			}
		}
		pendingViews.clear();
	}
	
	/**
	 * This displays the image in an asynchronous way. It checks the file cache, and if the image is absent,
	 * it loads the image from a local path or fetches it from the Internet.
	 */
	public void display(String url, ImageView imageView) {
		// Registered before queueing so the task sees this URL as current for the view.
		pendingViews.put(imageView, url);
		queueLoad(url, imageView);
	}
	
	/**
	 * True when the view is no longer tracked or now waits for another URL; the result of the
	 * older request is then dropped.
	 */
	boolean isViewReused(LoadRequest p) {
		String tag = (String) pendingViews.get(p.view);
		if (tag == null || !tag.equals(p.url)) {
			return true;
		}
		return false;
	}
	
	public void clearCache() {
		// clear the file cache
		fileCache.clear();
	}
	
}
