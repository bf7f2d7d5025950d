/*
 * Background job that loads one request's bitmap and posts its display to the UI thread.
 */
package com.velvitia.face.parody.b;

import android.graphics.Bitmap;

class LoadTask implements Runnable {
	
	final ImageLoader loader;
	LoadRequest request;
	
	LoadTask(ImageLoader loader, LoadRequest request) {
		this.loader = loader;
		this.request = request;
	}
	
	public void run() {
		try {
			if (loader.isViewReused(request))
				return;
			if (request.url.equals(""))
				return;
			Bitmap bmp = loader.loadBitmap(request.url);
			// Checked again because the view may have been given a new url while loading ran.
			if (loader.isViewReused(request))
				return;
			BitmapDisplayTask bd = new BitmapDisplayTask(loader, bmp, request);
			// Get into UI thread and display the image
			loader.handler.post(bd);
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}
}
