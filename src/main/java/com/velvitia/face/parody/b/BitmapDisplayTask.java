/*
 * Posted to the UI thread after a load; shows the bitmap, or the placeholder if loading gave none.
 */
package com.velvitia.face.parody.b;

import android.graphics.Bitmap;

class BitmapDisplayTask implements Runnable {
	
	final ImageLoader loader;
	Bitmap bitmap;
	LoadRequest request;
	
	public BitmapDisplayTask(ImageLoader loader, Bitmap bitmap, LoadRequest request) {
		this.loader = loader;
		this.bitmap = bitmap;
		this.request = request;
	}
	
	public void run() {
		// Skips the view if it has since been given another url.
		if (loader.isViewReused(request))
			return;
		if (bitmap != null)
			request.view.setImageBitmap(bitmap);
		else
			request.view.setImageResource(loader.placeholderId);
	}
}
